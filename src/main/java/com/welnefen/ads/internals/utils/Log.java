package com.welnefen.ads.internals.utils;

/**
 * The SDK's log, written to android.util.Log under one tag. Debug lines show only while debug is
 * on (the init map's logSwitch).
 */
public class Log {
    private static final String TAG = "welnefen-ads";
    public static boolean debug;

    public static void debug(String message) {
        debug(message, null);
    }

    public static void debug(String message, Throwable throwable) {
        if (debug) {
            android.util.Log.d(TAG, message, throwable);
        }
    }

    public static void d(String message, Throwable throwable) {
        debug(message, throwable);
    }

    public static void info(String message) {
        android.util.Log.i(TAG, message);
    }

    public static void i(String message) {
        info(message);
    }

    public static void w(String message) {
        android.util.Log.w(TAG, message);
    }

    public static void error(String message, Throwable throwable) {
        android.util.Log.e(TAG, message, throwable);
    }

    public static void e(String message, Throwable throwable) {
        error(message, throwable);
    }
}
