/*
 * Keeps one update listener in a static field and calls it on update.
 */
package com.dataeye;

/**
 * The SDK's online parameters. None is read and no address serves them: update() tells the
 * listener that the (empty) set is current.
 */
public final class DCConfigParams {

    public interface DCUpdateListener {
        void onUpdate();
    }

    private static DCUpdateListener listener;

    public static void init() {
        // init clears any listener, so setDCUpdateListener must follow init for update to reach
        // it.
        listener = null;
    }

    public static void setDCUpdateListener(DCUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update() {
        if (listener != null) {
            // Runs on the caller's thread before update returns.
            listener.onUpdate();
        }
    }
}
