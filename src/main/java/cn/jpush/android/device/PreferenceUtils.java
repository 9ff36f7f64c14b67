/*
 * Reads and writes the push part's values in a private SharedPreferences file, which is opened
 * again on every call.
 */
package cn.jpush.android.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push part's values in the app's SharedPreferences.
 */
public final class PreferenceUtils {

    private static final String PREFS_NAME = "cn.jpush.preferences";
    private static final String SHORT_KEY = "short_value";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes before it returns, so a read straight after it sees the new value.
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * The value is stored as an int and narrowed to short, so anything outside -32768..32767
     * wraps; for example, 40000 reads back as -25536. An unset value reads as 0.
     */
    public static short readShort(Context context) {
        return (short) prefs(context).getInt(SHORT_KEY, 0);
    }
}
