/*
 * Writes the order's fields in a fixed order: price and count as four-byte integers, strings with
 * two-byte lengths, and the charge flag as a four-byte 1 or 0.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.util.DataBuffer;

/**
 * An order request: price in cents, item, count, whether it is a charge, and the game's callback.
 */
public class OrderElement extends Element {

    private final PayInfo payInfo;
    /**
     * Taken from the constructor, not from payInfo's own fields of the same names.
     */
    private final String callbackInfo;
    private final String callbackUrl;

    public OrderElement(PayInfo payInfo, String callbackInfo, String callbackUrl) {
        super(ORDER);
        this.payInfo = payInfo;
        this.callbackInfo = callbackInfo;
        this.callbackUrl = callbackUrl;
    }

    @Override
    public void write(DataBuffer buffer) {
        // A 6.00 item is 600 cents, written as 00 00 02 58.
        buffer.writeInt(payInfo.unitPrice);
        buffer.writeString(payInfo.itemName, 2);
        buffer.writeInt(payInfo.count);
        buffer.writeInt(payInfo.isCharge ? 1 : 0);
        buffer.writeString(callbackInfo, 2);
        buffer.writeString(callbackUrl, 2);
    }
}
