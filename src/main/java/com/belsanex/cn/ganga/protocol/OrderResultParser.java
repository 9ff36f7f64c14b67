/*
 * Parses an order answer's content into an OrderResult.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.base.ByteReader;
import com.belsanex.cn.ganga.base.SFOrder;

import java.io.IOException;

/**
 * The answer to an order request: the order id, none when it is empty.
 */
public class OrderResultParser implements ElementParser {

    @Override
    public Object parse(ByteReader reader) throws IOException {
        // Reads one string with a two-byte length; any bytes after it in the element are left
        // unread.
        String orderId = reader.readUTF8AsStringWithLength(2);
        return new OrderResult(orderId.length() == 0 ? null : new SFOrder(orderId));
    }
}
