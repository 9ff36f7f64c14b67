/*
 * Turns bytes into single-line Base64 text and back; decode throws IllegalArgumentException on
 * text that is not valid Base64.
 */
package com.dataeye.codec;

import android.util.Base64;

/**
 * The text form of records and reports kept in preferences and the database.
 */
public final class CodecUtil {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
