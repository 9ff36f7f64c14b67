/*
 * Callback that is given an HttpEvent through onStatus.
 */
package com.belsanex.cn.ganga.http;

public interface HttpListener {

    void onStatus(HttpEvent event);
}
