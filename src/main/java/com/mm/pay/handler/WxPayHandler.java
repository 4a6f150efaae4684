/*
 * Starts a WeChat payment: fills a PayReq from WxConfig and a WxPayOrder, signs the key-sorted
 * parameters with PaySignUtil and sends the request through the SDK. The result arrives later in
 * WxPayEntryActivity, which calls the static notifyResult. The callback is kept in a static field
 * so that activity can reach it. Only one payment can be pending, because each new pay call
 * replaces the stored callback.
 */
package com.mm.pay.handler;

import android.content.Context;
import android.text.TextUtils;

import com.mm.pay.PayOrder;
import com.mm.pay.config.WxConfig;
import com.mm.pay.util.PaySignUtil;
import com.mm.pay.wxapi.WxPayOrder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.TreeMap;

public class WxPayHandler implements PayHandler {
    /**
     * Shared across instances with notifyResult; null means no payment is waiting for a result, so
     * late or repeated results are dropped.
     */
    private static PayCallback callback;
    private IWXAPI api;

    public static void notifyResult(int code, String message) {
        if (callback != null) {
            if (code == 0) {
                callback.onSuccess();
            } else {
                callback.onFailure(code, message);
            }
            // Cleared after delivery, so each payment reports at most once.
            callback = null;
        }
    }

    WxPayHandler(Context context) {
        this.api = WXAPIFactory.createWXAPI(context, null);
        this.api.registerApp(WxConfig.APP_ID);
    }

    @Override
    public void pay(PayOrder order, PayCallback payCallback) {
        if (order.getPayChannel() != 1) {
            throw new IllegalArgumentException("微信支付请传入WXOderInfo对象");
        }
        callback = payCallback;
        // The cast depends on channel 1 meaning WxPayOrder; any other subclass returning 1 would
        // throw ClassCastException here.
        WxPayOrder orderInfo = (WxPayOrder) order;
        PayReq payInfo = new PayReq();
        payInfo.appId = WxConfig.APP_ID;
        payInfo.partnerId = WxConfig.PARTNER_ID;
        payInfo.prepayId = orderInfo.getPrepayId();
        payInfo.packageValue = orderInfo.getPackageValue();
        // Seconds since the epoch, recomputed on every call.
        payInfo.timeStamp = String.valueOf(orderInfo.getTimestamp());
        // The nonce must be set before buildParams runs, because it is part of the signed string;
        // sign is assigned last and is never one of the signed fields.
        payInfo.nonceStr = PaySignUtil.generateNonceStr(16);
        payInfo.sign = PaySignUtil.sign(WxConfig.API_KEY, buildParams(payInfo));
        this.api.sendReq(payInfo);
    }

    // Parameters sorted by key, as required for the signature
    private Map<String, String> buildParams(PayReq request) {
        // With these six keys the signed order is appid, noncestr, package, partnerid, prepayid,
        // timestamp.
        Map<String, String> params = new TreeMap<>(new ParamKeyComparator(this));
        putIfNotEmpty(params, "appid", request.appId);
        putIfNotEmpty(params, "partnerid", request.partnerId);
        putIfNotEmpty(params, "prepayid", request.prepayId);
        putIfNotEmpty(params, "package", request.packageValue);
        putIfNotEmpty(params, "noncestr", request.nonceStr);
        putIfNotEmpty(params, "timestamp", request.timeStamp);
        return params;
    }

    private void putIfNotEmpty(Map<String, String> params, String key, String value) {
        // Null or empty values are left out of the signed map, although the PayReq still carries
        // them as set.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
