/*
 * Runs one step at startup, DataUploader.refreshSessionIfExpired, with the context unused.
 */
package com.dataeye.cache;

import android.content.Context;

public final class StartupTracker {

    /** Starts the session timing. */
    public static void init(Context context) {
        DataUploader.refreshSessionIfExpired();
    }
}
