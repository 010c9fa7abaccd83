/*
 * Stand-in for Fabric, which is not served by Maven Central: it starts the kits it is given, and
 * the Crashlytics stand-ins have nothing to start.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Empty body: no kit starts, unlike Fabric, which starts each kit it is given.
     */
    public static void with(Context context, Object... kits) {
    }
}
