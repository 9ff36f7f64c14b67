/*
 * Holds the HttpManager that LoginRequestTask runs its request on, and acts as the listener that
 * request reports its HTTP status to.
 */
package com.belsanex.cn.ganga.core;

import com.belsanex.cn.ganga.http.HttpEvent;
import com.belsanex.cn.ganga.http.HttpListener;
import com.belsanex.cn.ganga.http.HttpManager;
import com.belsanex.cn.ganga.http.HttpState;

public final class StatusListener
        implements HttpListener {

    /**
     * Package-private so LoginRequestTask can reach it directly as owner.httpClient.
     */
    HttpManager httpClient;

    public StatusListener() {
        httpClient = new HttpManager();
    }

    @Override
    public final void onStatus(HttpEvent request) {
        HttpState state = request.getState();
        if (state == HttpState.Started) {
            return;
        }
        if (state == HttpState.Canceled ||
            state == HttpState.Error ||
            state == HttpState.Stopped) {
        } else {
            state = HttpState.Finished;
        }
    }
}
