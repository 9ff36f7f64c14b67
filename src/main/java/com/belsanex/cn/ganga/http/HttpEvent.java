package com.belsanex.cn.ganga.http;

public class HttpEvent {

    private final HttpRequest request;
    private final HttpState state;

    public HttpEvent(HttpRequest request, HttpState state) {
        this.request = request;
        this.state = state;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public HttpState getState() {
        return state;
    }
}
