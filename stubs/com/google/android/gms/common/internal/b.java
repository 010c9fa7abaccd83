/*
 * Stand-in for Play services' preconditions: a(reference) refuses null.
 */
package com.google.android.gms.common.internal;

public class b {
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
