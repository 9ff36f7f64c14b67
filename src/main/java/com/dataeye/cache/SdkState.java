/*
 * Holds the device id and the current account in static fields shared by the whole SDK. init reads
 * the device id from the global preferences file, or makes a random UUID and stores it there, so
 * it stays the same across launches; it needs PreferenceStore.init to have run first.
 */
package com.dataeye.cache;

import android.content.Context;

import java.util.UUID;

/**
 * The device and the current account. After init the current account is the one keyed by the
 * device id, not logged in; its fields are the caller's to set.
 */
public final class SdkState {

    public static final class Account {
        public String accountId;
        public int accountType;
        public int gender;
        public int age;
        public String gameServer;
        public String roleName;
        public String roleId;
        public int loginCount;
        public boolean loggedIn;
        public int level;
    }

    public static String registerChannel;

    private static String deviceId;
    private static Account account;

    public static void init(Context context) {
        deviceId = PreferenceStore.getGlobalString("DC_DeviceId", "");
        if (deviceId.length() == 0) {
            deviceId = UUID.randomUUID().toString();
            PreferenceStore.putGlobalString("DC_DeviceId", deviceId);
        }
        // Only the first init makes the account, so later inits keep fields the caller has set.
        if (account == null) {
            account = new Account();
            account.accountId = deviceId;
        }
        registerChannel = AppConfig.channelId;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static Account getAccount() {
        return account;
    }

    public static String getAccountId() {
        return account == null ? null : account.accountId;
    }

    public static boolean isDeviceActivated() {
        // Any stored time above 0 counts as activated; no entry reads as 0.
        return PreferenceStore.getLong("DC_ActivateTime", 0L) > 0L;
    }

    public static void setDeviceActivateTime(int time) {
        PreferenceStore.putLong("DC_ActivateTime", time);
    }

    public static boolean isAccountRegistered() {
        // Keyed per account id: for account id "abc" the key is "DC_RegisterTime_abc", so each
        // account has its own registration time.
        return PreferenceStore.getLong("DC_RegisterTime_" + getAccountId(), 0L) > 0L;
    }

    public static void setAccountRegisterTime(int time) {
        PreferenceStore.putLong("DC_RegisterTime_" + getAccountId(), time);
    }
}
