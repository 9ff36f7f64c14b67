/*
 * A single process-wide instance, created lazily, that holds one WakeLock. getInstance is
 * synchronized so only one instance is ever made; getWakeLock returns null until setWakeLock is
 * called.
 */
package cn.jpush.android.service;

import android.os.PowerManager;

public final class WakeLockManager {

    private static WakeLockManager instance;
    private PowerManager.WakeLock wakeLock;

    public static synchronized WakeLockManager getInstance() {
        if (instance == null) {
            instance = new WakeLockManager();
        }
        return instance;
    }

    public PowerManager.WakeLock getWakeLock() {
        return wakeLock;
    }

    public void setWakeLock(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }
}
