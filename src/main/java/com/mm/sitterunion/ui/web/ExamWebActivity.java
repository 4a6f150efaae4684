/*
 * Shows an exam page in a WebView under a title bar with a back button and an optional share
 * button. Callers launch it for a result with a URL, a title, a share flag under the extra key
 * "temp" and, optionally, a result URL prefix, which initData reads after initViews has bound the
 * views. The WebView client handles every link the page follows: "tel:" links dial, and any other
 * URL loads in the same view. A URL that starts with the result prefix is also sent to the server
 * for the current user, and the returned share info is shown in a dialog. shareInfo, filled either
 * by the start-up fetch or by a submitted result, feeds the share button, and a UserManager
 * listener reloads the page on REFRESH_WEB_VIEW.
 */
package com.mm.sitterunion.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mm.sitterunion.R;
import com.mm.sitterunion.api.ExamApi;
import com.mm.sitterunion.dialog.ExamResultDialog;
import com.mm.sitterunion.entity.ShareInfo;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.util.PhoneUtils;
import com.mm.sitterunion.util.RequestUtils;
import com.mm.sitterunion.util.UserManager;
import com.mm.sitterunion.ui.BaseActivity;
import mm.umeng.ShareHelper;

public class ExamWebActivity extends BaseActivity {

    /**
     * Request code that every startForResult variant passes, so the caller can match it in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 100;
    // ui
    private WebView webView;
    private ImageView backButton;
    private TextView titleView;
    private TextView shareButton;

    // data
    /**
     * action bar的标题
     */
    private String title;

    /**
     * 打开的网址
     */
    private String url;

    /**
     * 查询结果的地址，访问以该地址开头的URL时提交结果
     */
    private String resultUrl;

    /**
     * 分享的数据
     */
    private ShareInfo shareInfo;

    /**
     * 是否显示分享按钮
     */
    private boolean showShare;

    /**
     * Becomes true when a result URL is reached and is never reset; the back button then finishes
     * with result code -3.
     */
    private boolean resultSent = false;

    /**
     * Passes no extras, so initData finds getExtras() null and loads no page or title.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ExamWebActivity.class);
        context.startActivity(intent);
    }

    /**
     * context must be an Activity because of the cast; with no "temp" extra, showShare reads as
     * false and the share button is hidden.
     */
    public static void startForResult(Context context, String url, String title) {
        Intent intent = new Intent(context, ExamWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The share flag travels under the key "temp", which initData reads back into showShare.
     */
    public static void startForResultWithShare(Context context, String url, String title, boolean showShare) {
        Intent intent = new Intent(context, ExamWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("temp", showShare);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * resultUrl is matched as a prefix, so any later URL that starts with it triggers a
     * submission.
     */
    public static void startForResultWithResultUrl(Context context, String url, String title, String resultUrl, boolean showShare) {
        Intent intent = new Intent(context, ExamWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("temp", showShare);
        intent.putExtra("resultUrl", resultUrl);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_web);

        // Paired with the unregister in onDestroy so that the listener does not outlive this
        // screen.
        UserManager.getInstance().register(refreshListener);

        // initViews must run first, because initData writes to titleView, webView and shareButton.
        initViews();

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Removing the child views and destroying the WebView frees its native resources when
            // the screen closes.
            webView.removeAllViews();
            webView.destroy();
        }
        UserManager.getInstance().unregister(refreshListener);
    }

    @Override
    protected void initViews() {
        webView = (WebView) findView(R.id.webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // "tel:" is four characters long, so substring(4) leaves only the number; for
                // example, "tel:123456" dials "123456".
                if (url.startsWith("tel:")) {
                    PhoneUtils.call(view.getContext(), url.substring(4));
                } else {
                    // 如果当前URL是查询结果地址
                    view.loadUrl(url);
                    // A null or empty resultUrl turns submission off; resultSent is not checked
                    // here, so every URL that matches the prefix is submitted.
                    if (resultUrl != null && !"".equals(resultUrl) && url.startsWith(resultUrl)) {
                        resultSent = true;
                        // 发送查询结果
                        ExamApi api = new ExamApi();
                        // The submission is tied to the id of the user held by UserManager.
                        String userId = UserManager.getInstance().getUser().getId();
                        // A result that arrives after this screen has closed is dropped.
                        api.submitResult(userId, url, RequestUtils.wrapWithErrorHandler(ExamWebActivity.this, new ResponseListener<ApiResponse<ShareInfo>>() {
                            @Override
                            public void onResponse(ApiResponse<ShareInfo> result) {
                                handleResult(result);
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }

                            public void handleResult(ApiResponse<ShareInfo> result) {
                                // Replaces any share info from the start-up fetch, so the share
                                // button then shares the data that came back with the result.
                                shareInfo = result.getData();
                                ExamResultDialog dialog = new ExamResultDialog(ExamWebActivity.this, shareInfo);
                                dialog.show();
                            }
                        }));
                    }
                }
                // Returning true tells the WebView that the host handled the URL; the explicit
                // loadUrl above is what keeps navigation inside this view.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        };

        webView.setWebViewClient(webViewClient);

        backButton = (ImageView) findView(R.id.img_left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.img_left:
                        // -3 is the result code that tells the caller a result was submitted;
                        // without it the activity finishes with the default cancelled result.
                        if (resultSent) {
                            setResult(-3);
                        }
                        finish();
                        break;
                }
            }
        });

        titleView = (TextView) findView(R.id.txt_title);
        shareButton = (TextView) findView(R.id.txt_right);
        // Visible by default; initData hides it unless showShare is true and the share info request
        // succeeds.
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setText("分享");
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txt_right:
                        // shareInfo stays null until a share-info fetch or a result submission
                        // succeeds, so taps before then do nothing.
                        if (shareInfo != null) {
                            ShareHelper.getInstance().share(ExamWebActivity.this, shareInfo.getTitle(), shareInfo.getDesc(), shareInfo.getLogo(), shareInfo.getLinkurl());
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // Extras are null only when the screen is opened through start(), and in that case no
        // title or page is loaded.
        if (extras != null) {
            title = extras.getString("title");
            url = extras.getString("url");
            resultUrl = extras.getString("resultUrl");
            // getBoolean returns false when "temp" is absent, as it is for startForResult.
            showShare = extras.getBoolean("temp");
            titleView.setText(title);
            webView.loadUrl(url);
            // Only with showShare set is share info fetched; a failed fetch hides the button.
            if (showShare) {
                ExamApi api = new ExamApi();
                String userId = UserManager.getInstance().getUser().getId();
                api.getShareInfo(userId, new ResponseListener<ApiResponse<ShareInfo>>() {
                    @Override
                    public void onResponse(ApiResponse<ShareInfo> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hides the button when the share info cannot be fetched, since it would
                        // have nothing to share.
                        shareButton.setVisibility(View.GONE);
                    }

                    public void handleResult(ApiResponse<ShareInfo> result) {
                        // Shows the button again, undoing the default set in initViews.
                        shareButton.setVisibility(View.VISIBLE);
                        shareInfo = result.getData();
                    }
                });
            } else {
                shareButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads the current page whenever another part of the app posts REFRESH_WEB_VIEW; other
     * event types are ignored.
     */
    private UserManager.EventListener refreshListener = new UserManager.EventListener() {
        @Override
        public void onEvent(UserManager.EventType eventType, Object result) {
            switch (eventType) {
                case REFRESH_WEB_VIEW:
                    webView.reload();
                    break;
                default:
                    break;
            }
        }
    };
}
