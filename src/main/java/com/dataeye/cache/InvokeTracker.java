/*
 * Counts init calls for the whole process and remembers when the first came; both methods lock the
 * class, so the two fields always change together.
 */
package com.dataeye.cache;

/**
 * Counts the SDK's init calls; reports carry the record as INVOKELOG.
 */
public final class InvokeTracker {

    private static int initCount;
    private static long firstInitTime;

    public static synchronized void init() {
        if (initCount == 0) {
            firstInitTime = System.currentTimeMillis();
        }
        initCount++;
    }

    public static synchronized String getLog() {
        return "init:" + initCount + ",first:" + firstInitTime;
    }
}
