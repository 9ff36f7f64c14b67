/*
 * Gives channel chargers a shared createOrder that hands the payment, its callback info and URL,
 * extra parameters and the completion callback to OrderPayment.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.core.OrderPayment;

import java.util.HashMap;

/**
 * Base of a channel's charger: gets the order id from the SDK's server before the channel's
 * payment opens.
 */
public abstract class Charger implements ICharger {

    /**
     * Final, so subclasses can call it but can't replace it; doAfter receives the outcome.
     */
    protected final void createOrder(Context context, PayInfo payInfo, DoAfter doAfter, HashMap params) {
        new OrderPayment().pay(context, doAfter, payInfo, payInfo.callbackInfo, payInfo.callbackUrl, params);
    }
}
