package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng share SDK (v4): the WeChat chat or Moments platform. Nothing signs in
 * here.
 */
public class UMWXHandler extends UMSsoHandler {
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void showCompressToast(boolean show) {
    }

    /**
     * Empty; the real one shares to Moments.
     */
    public void setToCircle(boolean toCircle) {
    }
}
