/*
 * Holds the decoder entry point for the configuration data, which here always throws.
 */
package com.belsanex.cn.ganga.base;

public final class ConfigDecoder {

    /**
     * The configuration data file hides the app's ids and secret from a reader. This project keeps
     * no decoder for it, so the defaults written in the config stand.
     */
    public static byte[] decodeXorVB1(byte[] data, byte key) {
        // Callers get UnsupportedOperationException for any input, so they can't rely on a return.
        throw new UnsupportedOperationException("hidden configuration data is not decoded in this project");
    }
}
