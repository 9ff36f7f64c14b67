/*
 * Wraps two private SharedPreferences files held in static fields: app-level reads and writes go
 * to one, the device-wide values to the other. init must run before any other method, since every
 * getter and setter reads a field that init sets.
 */
package com.dataeye.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's values in SharedPreferences: this app's in one file, the global ones in another.
 */
public final class PreferenceStore {

    private static SharedPreferences appPrefs;
    private static SharedPreferences globalPrefs;

    public static void init(Context context) {
        appPrefs = context.getSharedPreferences("dataeye_app", Context.MODE_PRIVATE);
        globalPrefs = context.getSharedPreferences("dataeye_global", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return appPrefs.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously before returning, so the value is on disk when the call
        // ends; it blocks the caller's thread meanwhile.
        appPrefs.edit().putString(key, value).commit();
    }

    public static long getLong(String key, long defaultValue) {
        return appPrefs.getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        appPrefs.edit().putLong(key, value).commit();
    }

    public static void remove(String key) {
        appPrefs.edit().remove(key).commit();
    }

    public static String getGlobalString(String key, String defaultValue) {
        return globalPrefs.getString(key, defaultValue);
    }

    public static void putGlobalString(String key, String value) {
        globalPrefs.edit().putString(key, value).commit();
    }
}
