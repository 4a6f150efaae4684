/*
 * Receives the WeChat SDK's reply after a payment, maps the SDK error code to a PayResult,
 * forwards it to WxPayHandler.notifyResult and then closes. It shows only an empty View, because
 * its job is to hand the intent to the SDK.
 */
package com.mm.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.pay.PayResult;
import com.mm.pay.config.WxConfig;
import com.mm.pay.handler.WxPayHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        // handleIntent passes the SDK payload in the intent to onReq or onResp on this activity.
        this.api = WXAPIFactory.createWXAPI(this, WxConfig.APP_ID, false);
        this.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent when the running activity is reused.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: pay response
        if (resp.getType() == 5) {
            // SDK -2 maps to PAY_CANCEL (code -1) and SDK -1 maps to PAY_ERROR (code -2), so codes
            // are translated rather than passed through; any other errCode reports nothing and
            // leaves the callback pending.
            switch (resp.errCode) {
                case -2:
                    WxPayHandler.notifyResult(PayResult.PAY_CANCEL.getCode(), PayResult.PAY_CANCEL.getMessage());
                    break;
                case -1:
                    WxPayHandler.notifyResult(PayResult.PAY_ERROR.getCode(), PayResult.PAY_ERROR.getMessage());
                    break;
                case 0:
                    WxPayHandler.notifyResult(PayResult.PAY_SUCCESS.getCode(), PayResult.PAY_SUCCESS.getMessage());
                    break;
            }
        }
        // Runs for every response, including non-payment types, so the activity never stays open.
        finish();
    }
}
