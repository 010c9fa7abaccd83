/*
 * Stand-in for Google Analytics' tracker (Play services): it sends no hit.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    /** Sets the screen name. */
    public void a(String screenName) {
    }

    /** Sends a hit: there is nowhere to send it. */
    public void a(Map<String, String> hit) {
    }
}
