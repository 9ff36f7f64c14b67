/*
 * Static settings shared by requests: AppInfoElement writes the product code and channel id, Codec
 * decodes with the key, and getRequestConfig returns one shared instance.
 */
package com.belsanex.cn.ganga.util;

import com.belsanex.cn.ganga.http.RequestConfig;

/**
 * The game's product code and channel, and the settings of requests to the SDK's server.
 */
public final class SdkEnv {

    public static String productCode = "YOUR_PRODUCT_CODE";
    public static String channelId = "downjoy";

    private static final String encryptKey = "YOUR_ENCRYPT_KEY";
    /**
     * 15000 ms to connect and 30000 ms to read, that is 15 and 30 seconds.
     */
    private static final RequestConfig requestConfig = new RequestConfig(15000, 30000);

    public static String getEncryptKey() {
        return encryptKey;
    }

    public static RequestConfig getRequestConfig() {
        return requestConfig;
    }
}
