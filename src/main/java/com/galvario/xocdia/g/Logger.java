package com.galvario.xocdia.g;

public class Logger {

    public static void logTotalDiamond() {
    }

    public static void logData(String tag, String value) {
    }
}
