package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener {

    void onSuccess(String msg);

    /** The order id that the SDK's server gave this payment. */
    void onOderNo(String orderNo);

    void onFailed(String msg);
}
