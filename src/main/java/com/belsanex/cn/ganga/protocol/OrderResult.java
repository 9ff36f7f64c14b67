/*
 * Wraps the parsed order; getOrder returns null when the server sent an empty order id.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.base.SFOrder;

public class OrderResult {

    private final SFOrder order;

    public OrderResult(SFOrder order) {
        this.order = order;
    }

    public SFOrder getOrder() {
        return order;
    }
}
