/*
 * Carries a request's address, answer buffer, listener and time-outs for HttpManager, which reads
 * these package-private fields directly.
 */
package com.belsanex.cn.ganga.http;

import com.belsanex.cn.ganga.util.DataBuffer;

/**
 * One request: its answer's body goes into response, its states to listener. Without a body it is
 * a GET.
 */
public class HttpRequest {

    public static final int GET = 0;
    public static final int POST = 1;

    final String url;
    final DataBuffer response;
    final HttpListener listener;
    final RequestConfig config;
    /**
     * Stays GET unless setBody sets POST; only then does HttpManager write body.
     */
    int method = GET;
    byte[] body;

    public HttpRequest(String url, DataBuffer response, HttpListener listener, RequestConfig config) {
        this.url = url;
        this.response = response;
        this.listener = listener;
        this.config = config;
    }

    /**
     * Call before execute, since HttpManager reads method and body when it sends.
     */
    public void setBody(int method, byte[] body) {
        this.method = method;
        this.body = body;
    }
}
