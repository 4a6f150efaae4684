/*
 * Shared entry point for a channel that starts a payment and reports later through the callback.
 */
package com.mm.pay.handler;

import com.mm.pay.PayOrder;

public interface PayHandler {
    void pay(PayOrder payOrder, PayCallback payCallback);
}
