/*
 * Reads a string from the private cn.jpush.service preferences file, which is separate from
 * PreferenceUtils's file, and returns the default when the key is unset.
 */
package cn.jpush.android.service;

import android.content.Context;

public final class ServiceHelper {

    private static final String PREFS_NAME = "cn.jpush.service";

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
