package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK (billing): no WeChat app is there to pay. A pay request is answered the
 * way WeChat answers, by starting the app's "<package>.wxapi.WXPayEntryActivity" with an intent whose
 * handleIntent gives a pay response (type 5). The answer is "cancelled" (errCode -2, unpaid) unless a
 * test's own call to setPayAnswer sets another for the next request.
 */
public class WXAPIFactory {
    public static final int PAY_CANCELLED = -2;
    private static final int TYPE_PAY = 5;
    private static final String EXTRA_TYPE = "standin_wx_resp_type";
    private static final String EXTRA_CODE = "standin_wx_resp_errcode";
    private static int payAnswer = PAY_CANCELLED;
    /** The last request sent, as WeChat would have received it. */
    public static BaseReq lastReq;

    /** For tests only: the errCode WeChat gives the next pay request (0 paid, -1 failed, -2 cancelled). */
    public static void setPayAnswer(int errCode) {
        payAnswer = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored here, while the WeChat SDK uses it to decide whether to verify the
     * signature of the installed WeChat app.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                // Only pay requests get an answer. Any other request returns false here, whereas
                // the WeChat SDK passes other kinds, such as share messages, to WeChat as well.
                if (!(req instanceof PayReq)) {
                    return false;
                }
                int code = payAnswer;
                payAnswer = PAY_CANCELLED;
                Intent answer = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_TYPE, TYPE_PAY).putExtra(EXTRA_CODE, code).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                final int type = intent.getIntExtra(EXTRA_TYPE, 0);
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra(EXTRA_CODE, PAY_CANCELLED);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
