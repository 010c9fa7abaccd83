/*
 * Stand-in for Google Analytics' tracker (Play services): it sends no hit.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void setScreenName(String screenName) {
    }

    /** Sends a hit: there is nowhere to send it. */
    public void send(Map<String, String> hit) {
    }
}
