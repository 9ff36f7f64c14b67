/*
 * Immutable pair of time-outs that HttpManager applies to the connection and to each read; SdkEnv
 * holds a shared instance.
 */
package com.belsanex.cn.ganga.http;

/**
 * Time-outs of a request, in milliseconds.
 */
public class RequestConfig {

    public final int connectTimeout;
    public final int readTimeout;

    public RequestConfig(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }
}
