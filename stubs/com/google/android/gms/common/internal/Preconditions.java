/*
 * Stand-in for Play services' preconditions: checkNotNull(reference) refuses null.
 */
package com.google.android.gms.common.internal;

public class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
