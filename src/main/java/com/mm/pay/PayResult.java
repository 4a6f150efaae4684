/*
 * Fixed payment outcomes, each with a numeric code and a user-readable message;
 * WxPayHandler.notifyResult treats only code 0 as success.
 */
package com.mm.pay;

public enum PayResult {
    PAY_SUCCESS(0, "支付成功"),
    PAY_CANCEL(-1, "已取消支付"),
    PAY_ERROR(-2, "支付失败");
    
    private int code;
    private String message;

    PayResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
