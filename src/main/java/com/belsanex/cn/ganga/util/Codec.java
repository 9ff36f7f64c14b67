/*
 * Converts request and answer bytes between raw and transport form through up to three steps
 * chosen by mode bits: gzip, XOR and Base64. encode applies them in that order and decode in
 * reverse, so mode 7 does all three and mode 6 skips compression.
 */
package com.belsanex.cn.ganga.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The form of the SDK's requests and answers. The mode is a set of steps: 1 gzip, 2 XOR with the
 * SDK's key, 4 Base64. decode undoes encode with the same steps and key.
 */
public final class Codec {

    /**
     * key is used only when bit 2 is set.
     */
    public static byte[] encode(byte[] data, int mode, String key) throws IOException {
        if ((mode & 1) != 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.close();
            data = out.toByteArray();
        }
        if ((mode & 2) != 0) {
            data = xor(data, key);
        }
        if ((mode & 4) != 0) {
            // NO_WRAP keeps the Base64 text on one line, with no newline characters.
            data = Base64.encode(data, Base64.NO_WRAP);
        }
        return data;
    }

    public static byte[] decode(byte[] data, int mode) throws IOException {
        if ((mode & 4) != 0) {
            data = Base64.decode(data, Base64.NO_WRAP);
        }
        if ((mode & 2) != 0) {
            // decode always takes its key from SdkEnv, so it reverses only data encoded with that
            // key.
            data = xor(data, SdkEnv.getEncryptKey());
        }
        if ((mode & 1) != 0) {
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = gzip.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            data = out.toByteArray();
        }
        return data;
    }

    private static byte[] xor(byte[] data, String key) {
        // getBytes() uses the platform's default charset.
        byte[] keyBytes = key.getBytes();
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key repeats: with a 4-byte key, data index 5 uses key index 1; XOR with the same
            // key twice gives the input back.
            result[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
        }
        return result;
    }
}
