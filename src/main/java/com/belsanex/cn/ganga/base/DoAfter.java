/*
 * Callback through which an order request reports either its failure details or the order it
 * created.
 */
package com.belsanex.cn.ganga.base;

/**
 * The end of an order request: exactly one of these is called.
 */
public interface DoAfter {

    void afterFailed(String serverError, Exception serverException);

    void afterSuccess(SFOrder order);
}
