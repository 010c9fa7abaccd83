/*
 * Thin wrapper over Android Log: logData writes at debug level and logTotalDiamond does nothing.
 */
package com.galvario.xocdia.g;

import android.util.Log;

public class Logger {

    public static void logTotalDiamond() {
    }

    public static void logData(String tag, String value) {
        Log.d(tag, value);
    }
}
