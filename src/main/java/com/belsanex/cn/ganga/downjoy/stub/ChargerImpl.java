/*
 * Starts a payment by creating a server order, with this object as the completion handler, then
 * opens the Downjoy payment dialog once the order exists. pay and charge differ only in the
 * isCharge flag, which decides the amount sent later. Only one payInfo is kept, so a second
 * request made before the first order returns replaces it.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFOrder;

/**
 * 接入文档提供的代码对接即可。 这个代码即简单也复杂，最常见的是把对方提供的代码的Activity的上下文修改成正确的即可，当代码里报错的时候修改成正确的代码就行了。
 * 根据对方SDK开发文档以及GangaSDK实际开发文档来推理修改。
 */
public final class ChargerImpl extends Charger implements DoAfter {

    private PayInfo payInfo;

    @Override
    public final void pay(Context act, PayInfo payInfo) {
        payInfo.isCharge = false;
        this.payInfo = payInfo;
        createOrder(act, payInfo, this, DownjoyConfig.loadInstance().getParams());
    }

    @Override
    public final void charge(Context act, PayInfo payInfo) {
        payInfo.isCharge = true;
        this.payInfo = payInfo;
        createOrder(act, payInfo, this, DownjoyConfig.loadInstance().getParams());
    }

    /**
     * 下单失败时通知支付回调。
     */
    @Override
    public final void afterFailed(String data, Exception e) {
        if (payInfo.payCallback != null) {
            payInfo.payCallback.onFailed(data);
        }
    }

    @Override
    public final void afterSuccess(SFOrder order) {
        // The server order id becomes the callback info passed to the Downjoy dialog.
        payInfo.callbackInfo = order.orderId;
        // 使用当乐SDK打开支付界面
        DownjoySdkManager.peekInstance().pay(payInfo);
    }

}
