/*
 * Final class holding one object given at construction and rejecting null through checkNotNull;
 * its three nested classes are empty.
 */
package com.google.firebase.a;

import com.google.android.gms.measurement.internal.aj;

public final class a_2 {
    private final aj a;

    public static class c {
    }

    public static class b {
    }

    public static class a_3 {
    }

    public a_2(aj measurement) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(measurement);
        this.a = measurement;
    }
}
