/*
 * Mutable holder built by SFOnlineHelper; defaultCount starts equal to count, and OrderElement
 * writes isCharge as 1 or 0.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

/**
 * One payment or charge request. unitPrice is in cents.
 */
public class PayInfo {

    public int unitPrice;
    public String itemName;
    public int count;
    public int defaultCount;
    public String callbackInfo;
    public String callbackUrl;
    public boolean isCharge;
    public SFOnlinePayResultListener payCallback;
}
