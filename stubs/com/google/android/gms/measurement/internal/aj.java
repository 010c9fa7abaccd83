/*
 * Stand-in for the Play-services measurement instance that com.google.firebase.a.a_2 keeps.
 */
package com.google.android.gms.measurement.internal;

public class aj {
}
