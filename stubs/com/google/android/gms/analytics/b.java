/*
 * Stand-in for Google Analytics' hit builders (Play services): c builds a screen view, a_2 an
 * event with a category and an action.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class b {
    public static class c {
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }

    public static class a_2 {
        private final Map<String, String> hit = new HashMap<>();

        public a_2() {
            hit.put("&t", "event");
        }

        /** The category. */
        public a_2 a(String category) {
            hit.put("&ec", category);
            return this;
        }

        /** The action. */
        public a_2 b(String action) {
            hit.put("&ea", action);
            return this;
        }

        public Map<String, String> a() {
            return new HashMap<>(hit);
        }
    }
}
