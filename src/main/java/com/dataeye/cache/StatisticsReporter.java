/*
 * Logs each upload's key, action, outcome, time in milliseconds and size in bytes as one debug
 * line.
 */
package com.dataeye.cache;

public final class StatisticsReporter {

    public static void report(String key, String action, boolean success, long millis, int bytes) {
        SdkLogger.debug("upload stats " + key + " " + action + " success=" + success + " " + millis + "ms "
                + bytes + " bytes");
    }
}
