/*
 * WeChat order that supplies a fixed package value, the current timestamp and channel 1, which
 * PayDispatcher and WxPayHandler both require.
 */
package com.mm.pay.wxapi;

import com.mm.pay.PayOrder;
import com.mm.pay.config.WxConfig;

import java.util.Calendar;
import java.util.Locale;

public class WxPayOrder extends PayOrder {
    private static final String SIGN_PREFIX = "Sign=WXPay";
    /**
     * Default to the WxConfig values; the setters can replace them per order.
     */
    private String appId = WxConfig.APP_ID;
    private String partnerId = WxConfig.PARTNER_ID;

    public String getPartnerId() {
        return this.partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageValue() {
        return SIGN_PREFIX;
    }

    public long getTimestamp() {
        // Dividing epoch milliseconds by 1000 truncates to whole seconds, so 12345 ms gives 12;
        // the locale does not change the epoch value.
        return Calendar.getInstance(Locale.CHINA).getTimeInMillis() / 1000;
    }

    @Override
    public int getPayChannel() {
        return 1;
    }
}
