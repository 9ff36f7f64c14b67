/*
 * Log calls of the push part. The two-argument forms pass the tag and message straight to
 * android.util.Log at debug, warn and error level.
 */
package cn.jpush.android.device;

import android.util.Log;

/**
 * Log calls of the push part. The calls without arguments carry nothing to log and do nothing.
 */
public final class Logger {

    public static void debug() {
    }

    public static void info() {
    }

    public static void warn() {
    }

    public static void error() {
    }

    public static void log() {
    }

    public static void warnException() {
    }

    public static void errorException() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
