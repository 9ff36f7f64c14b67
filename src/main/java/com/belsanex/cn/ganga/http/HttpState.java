/*
 * HttpManager reports only Started, Error and Finished.
 */
package com.belsanex.cn.ganga.http;

public enum HttpState {
    Started, Canceled, Error, Stopped, Finished
}
