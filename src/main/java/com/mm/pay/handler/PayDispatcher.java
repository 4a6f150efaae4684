/*
 * Routes an order to a handler by its channel: channel 1 gets a fresh WxPayHandler, and any other
 * channel throws IllegalArgumentException without calling the callback.
 */
package com.mm.pay.handler;

import android.content.Context;

import com.mm.pay.PayOrder;

public final class PayDispatcher {
    public void pay(Context context, PayOrder order, PayCallback payCallback) {
        switch (order.getPayChannel()) {
            case 1:
                new WxPayHandler(context).pay(order, payCallback);
                return;
            default:
                throw new IllegalArgumentException("暂时不支持该支付方式");
        }
    }
}
