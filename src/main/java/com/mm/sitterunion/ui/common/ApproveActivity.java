/*
 * Collects a name and an ID-card number, asks the server to start a certification, and reports
 * success to the JavaScript callback passed to start. If some app can open the alipays scheme, the
 * server's URL is opened in it and the result is queried in onRestart when the user comes back.
 * Otherwise the server's bizNo is handed to authManager and the outcome arrives through a(). Both
 * paths share bizNo and the submitting flag, which ignores repeat taps until the request fails,
 * the server returns an error, or a result is handled. When the result query succeeds, the
 * callback gets a ShareResult of "true" and the screen finishes.
 */
package com.mm.sitterunion.ui.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.g.a_2;
import com.g.b;
import com.mm.sitterunion.R;
import com.mm.sitterunion.service.ApiClient;
import com.mm.sitterunion.entity.AlipayOrder;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.entity.ShareResult;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.webview.JsCallback;
import com.mm.sitterunion.ui.BaseActivity;

import java.net.URLEncoder;
import java.util.List;

public class ApproveActivity extends BaseActivity implements b {

    /**
     * Static so that start() can set it before any instance exists; nothing here clears it, so it
     * keeps its value until the next start call replaces it.
     */
    private static JsCallback resultCallback;

    private EditText nameInput;
    private EditText idCardInput;

    private a_2 authManager;

    /**
     * Set on a valid tap and cleared on a network error, on a server error code, in a(), and in
     * onRestart after a return was awaited.
     */
    private boolean submitting = false;
    /**
     * True only after the Alipay certification page has been opened, so onRestart queries the
     * result once per launch and not on every return to this screen.
     */
    private boolean awaitingReturn = false;

    /**
     * Business number from whichever certify request succeeded; queryCertifyResult sends it to ask
     * the server for the outcome.
     */
    private String bizNo;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    /**
     * The callback is stored before the launch because the new instance reads only the static
     * field, and only once a result comes back.
     */
    public static void start(Context context, JsCallback callback) {

        Intent intent = new Intent(context, ApproveActivity.class);
        resultCallback = callback;

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_approve);

        ((TextView) findView(R.id.txt_title)).setText("身份认证");

        nameInput = (EditText) findView(R.id.uname);
        idCardInput = (EditText) findView(R.id.idcard);

        // The activity implements b and is passed to authManager, so the fallback path can call
        // back into a().
        authManager = a_2.a();
        authManager.a(this);

        findView(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order, so only the first empty one is reported.
                if (TextUtils.isEmpty(nameInput.getText())) {
                    showToast("请输入您的名字");
                } else if (TextUtils.isEmpty(idCardInput.getText())) {
                    showToast("请输入您的身份证号码");
                } else if (!submitting) {
                    submitting = true;

                    if (isAlipayInstalled()) {
                        new ApiClient().requestAlipayCertify(nameInput.getText().toString(), idCardInput.getText().toString(), new ResponseListener() {
                            public void onResult(ApiResponse<AlipayOrder> response) {
                                if (response.getErrorCode() == 0) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The server URL is URL-encoded into the url parameter of the
                                    // deep link, so its own '?' and '&' stay inside that one
                                    // parameter.
                                    intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(response.getData().getUrl())));
                                    startActivity(intent);

                                    bizNo = response.getData().getBizNo();

                                    // Set only after the certification page is launched, so the
                                    // onRestart that runs on return triggers exactly one result
                                    // query.
                                    awaitingReturn = true;
                                } else {
                                    showToast(response.getErrorMsg());
                                    submitting = false;
                                }
                            }

                            @Override
                            public void onResponse(Object o) {
                                // ResponseListener delivers an untyped Object; it is cast to the
                                // type this request returns and passed to onResult.
                                onResult((ApiResponse<AlipayOrder>)o);
                            }

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                submitting = false;
                            }
                        });
                    } else {
                        new ApiClient().requestCertify(nameInput.getText().toString(), idCardInput.getText().toString(), new ResponseListener() {
                            public void onResult(ApiResponse<AlipayOrder> response) {
                                if (response.getErrorCode() == 0) {
                                    // No app is launched in this branch; bizNo is handed to
                                    // authManager instead.
                                    // Its result comes back through a(), not onRestart.
                                    authManager.a(ApproveActivity.this, response.getData().getBizNo(), "YOUR_MERCHANT_ID", null);
                                    bizNo = response.getData().getBizNo();
                                } else {
                                    showToast(response.getErrorMsg());
                                    submitting = false;
                                }
                            }

                            @Override
                            public void onResponse(Object o) {
                                onResult((ApiResponse<AlipayOrder>)o);
                            }

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                submitting = false;
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void a(boolean canceled, boolean success, int failedCode) {
        // Cleared first, so that any outcome (cancel, failure or success) lets the user submit
        // again.
        submitting = false;

        // A cancel and a failure show the same failure toast; only success goes on to ask the
        // server.
        if (canceled) {
            showToast("认证失败");
        } else if (success) {
            new ApiClient().queryCertifyResult(bizNo, new ResponseListener() {
                public void onResult(ApiResponse<String> response) {
                    if (response.getErrorCode() == 0) {

                        // Exceptions thrown by the callback are swallowed, so the screen still
                        // finishes.
                        try {
                            if (resultCallback != null) {
                                ShareResult result = new ShareResult();
                                result.setResult("true");

                                resultCallback.setPermanent(true);
                                resultCallback.apply(result);
                            }
                        } catch (Exception ignored) {
                        }

                        // Passes null to authManager before finishing, the opposite of the
                        // registration made in onCreate.
                        authManager.a(null);

                        ApproveActivity.this.finish();
                    } else {
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onResponse(Object o) {
                    onResult((ApiResponse<String>)o);
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
        } else {
            showToast("认证失败");
        }
    }

    private boolean isAlipayInstalled() {
        PackageManager pm = getPackageManager();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("alipays://"));

        List<ResolveInfo> resolveList = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);

        return resolveList != null && resolveList.size() > 0;
    }

    @Override
    protected void onRestart() {
        // Both flags are reset before the asynchronous query starts, so returning to the screen
        // again while the query is pending does not send a second one.
        if (awaitingReturn) {
            submitting = false;
            awaitingReturn = false;

            new ApiClient().queryCertifyResult(bizNo, new ResponseListener() {
                public void onResult(ApiResponse<String> response) {
                    if (response.getErrorCode() == 0) {

                        try {
                            if (resultCallback != null) {
                                ShareResult result = new ShareResult();
                                result.setResult("true");

                                resultCallback.setPermanent(true);
                                resultCallback.apply(result);
                            }
                        } catch (Exception ignored) {
                        }

                        ApproveActivity.this.finish();
                    } else {
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onResponse(Object o) {
                    onResult((ApiResponse<String>)o);
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    
                }
            });
        }

        // The superclass is called after the query has been started, whichever branch ran.
        super.onRestart();
    }
}
