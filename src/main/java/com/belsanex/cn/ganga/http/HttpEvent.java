/*
 * Immutable event that holds the HttpState passed to its constructor, which getState returns.
 */
package com.belsanex.cn.ganga.http;

public class HttpEvent {

    private final HttpState state;

    public HttpEvent(HttpState state) {
        this.state = state;
    }

    public HttpState getState() {
        return state;
    }
}
