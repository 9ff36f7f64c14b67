/*
 * Writes a message at debug level to the Android log under the given tag.
 */
package com.belsanex.cn.ganga.util;

import android.util.Log;

public final class SdkLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
