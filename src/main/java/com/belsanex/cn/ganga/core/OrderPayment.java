/*
 * Requests an order number from the server before a payment and reports the outcome through
 * DoAfter. pay shows a progress dialog the user cannot cancel, then builds a request from app
 * information, optional extra key–value elements and the order details, encodes it and posts it.
 * The response lands in payloadBuffer and arrives through onStatus. onStatus decodes the buffer,
 * parses element 3 as an OrderResult and calls afterSuccess or afterFailed. Each of those
 * dismisses the dialog and forwards to the caller's DoAfter.
 */
package com.belsanex.cn.ganga.core;

import android.app.ProgressDialog;
import android.content.Context;

import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.http.HttpEvent;
import com.belsanex.cn.ganga.http.HttpListener;
import com.belsanex.cn.ganga.http.HttpManager;
import com.belsanex.cn.ganga.http.HttpRequest;
import com.belsanex.cn.ganga.http.HttpState;
import com.belsanex.cn.ganga.protocol.AppInfoElement;
import com.belsanex.cn.ganga.protocol.ElementInfos;
import com.belsanex.cn.ganga.protocol.OrderElement;
import com.belsanex.cn.ganga.protocol.OrderResult;
import com.belsanex.cn.ganga.protocol.OrderResultParser;
import com.belsanex.cn.ganga.protocol.ParsedPack;
import com.belsanex.cn.ganga.protocol.RequestPack;
import com.belsanex.cn.ganga.protocol.ResponsePack;
import com.belsanex.cn.ganga.util.Codec;
import com.belsanex.cn.ganga.util.DataBuffer;
import com.belsanex.cn.ganga.util.Endpoints;
import com.belsanex.cn.ganga.util.SdkEnv;
import com.belsanex.cn.ganga.util.SdkLog;

import java.util.Map;
import java.util.Set;

public final class OrderPayment implements HttpListener, DoAfter {

    private ProgressDialog progressDialog;
    private PayInfo payInfo;
    private DoAfter callback;
    private HttpManager httpClient = new HttpManager();
    /**
     * payloadBuffer is the buffer handed to the request and the one onStatus later decodes.
     */
    private DataBuffer payloadBuffer = new DataBuffer();

    public final void pay(Context context, DoAfter doAfter, PayInfo payInfo,
                          String callbackInfo, String callbackUrl, Map drawee) {
        // The dialog text says an order number is being generated. setCancelable(false) keeps the
        // user from closing it, so only afterFailed or afterSuccess dismiss it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在产生订单号");
        progressDialog.show();
        // callback and payInfo are set before the request is sent, because afterSuccess and
        // afterFailed use them.
        callback = doAfter;
        this.payInfo = payInfo;
        try {
            RequestPack requestPack = new RequestPack();
            requestPack.add(new AppInfoElement());
            if (drawee != null) {
                ElementInfos draweeInfos = new ElementInfos();
                // Each map entry becomes one element: its key is cast to Integer and written as an
                // int, and its value is cast to String and written with the argument 2. A key or
                // value of another type throws ClassCastException, which lands in the catch and
                // ends in afterFailed.
                for (Map.Entry entry : (Set<Map.Entry>) drawee.entrySet()) {
                    int key = (Integer) entry.getKey();
                    String value = (String) entry.getValue();
                    draweeInfos.count++;
                    DataBuffer elementBuffer = draweeInfos.nextBuffer();
                    elementBuffer.writeInt(key);
                    // A null value is sent as an empty string.
                    if (value == null) {
                        value = "";
                    }
                    elementBuffer.writeString(value, 2);
                }

                requestPack.add(draweeInfos);
            }
            requestPack.add(new OrderElement(payInfo, callbackInfo, callbackUrl));
            byte[] body = Codec.encode(requestPack.toBytes(), 7, SdkEnv.getEncryptKey());
            HttpRequest tryGetOrder = new HttpRequest(Endpoints.SERVER_URL, payloadBuffer, this,
                    SdkEnv.getRequestConfig());
            tryGetOrder.setBody(HttpRequest.POST, body);
            // A non-null result from execute counts as the request having started, and the outcome
            // then arrives only through onStatus. A null result or any exception falls through to
            // afterFailed.
            if (httpClient.execute(tryGetOrder, true) != null) {
                return;
            }
        } catch (Exception e) {
        }

        afterFailed("", null);
    }

    @Override
    public final void onStatus(HttpEvent result) {
        HttpState state = result.getState();
        // Started is ignored, Canceled, Error and Stopped fail, and Finished is parsed; any other
        // state does nothing.
        if (state != HttpState.Started) {
            if (state == HttpState.Canceled || state == HttpState.Error || state == HttpState.Stopped) {
                afterFailed("", null);
            } else if (state == HttpState.Finished) {
                try {
                    // Decodes the whole response with the same argument 7 used to encode the
                    // request.
                    byte[] decoded = Codec.decode(payloadBuffer.toByteArray(), 7);
                    ResponsePack responsePack = new ResponsePack();
                    // Only element type 3 has a parser. A missing pack, a missing element 3 or a
                    // result without an order each end in afterFailed.
                    responsePack.register(3, new OrderResultParser());
                    ParsedPack parsedPack = responsePack.parse(decoded);
                    if (parsedPack != null) {
                        OrderResult orderResult = (OrderResult) parsedPack.get(3);
                        if (orderResult != null && orderResult.getOrder() != null) {
                            afterSuccess(orderResult.getOrder());
                        } else {
                            afterFailed("", null);
                        }
                    } else {
                        afterFailed("", null);
                    }
                } catch (Throwable throwable) {
                    // Any decode, parse or cast failure is logged and turned into afterFailed.
                    SdkLog.log("ga", throwable.toString());
                    afterFailed("", null);
                }
            }
        }
    }

    @Override
    public final void afterFailed(String serverError, Exception serverException) {
        // Both completion methods dismiss and then clear the dialog, so each expects to run at
        // most once per pay call.
        progressDialog.dismiss();
        progressDialog = null;
        SdkLog.log("ga", "afterFailed");
        callback.afterFailed(serverError, serverException);
    }

    @Override
    public final void afterSuccess(SFOrder order) {
        progressDialog.dismiss();
        progressDialog = null;
        SdkLog.log("ga", "afterSuccess orderid = " + order.orderId);
        // The order number reaches the payment listener's onOderNo before the DoAfter success
        // callback runs.
        if (payInfo.payCallback != null) {
            payInfo.payCallback.onOderNo(order.orderId);
        }
        callback.afterSuccess(order);
    }
}
