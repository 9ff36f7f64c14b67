/*
 * Writes a message at error level to the Android log under the given tag.
 */
package com.belsanex.cn.ganga.base;

import android.util.Log;

public final class ILog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
