/*
 * Credentials for WeChat payment: the app id and partner id go into each request, and the API key
 * signs it.
 */
package com.mm.pay.config;

public interface WxConfig {
    public static final String API_KEY = "YOUR_WECHAT_API_KEY";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    public static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
}
