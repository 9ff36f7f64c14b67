/*
 * Sends every message to the Android log under one fixed tag, at debug, info, warn or error level;
 * init has nothing to set up.
 */
package com.dataeye.cache;

import android.util.Log;

public final class SdkLogger {

    private static final String TAG = "DataEye";

    public static void init() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}
