/*
 * Receives one payment outcome: onSuccess for code 0, otherwise onFailure with code and message.
 */
package com.mm.pay.handler;

public interface PayCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
