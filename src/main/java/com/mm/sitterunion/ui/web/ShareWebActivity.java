/*
 * Shows a web page in a WebView under a title bar with a back button and a share button, and
 * connects the page's JsCallback objects to native features: the share sheet, single-photo pick
 * and upload, multi-image selection, file inputs, and app-wide events from UserManager. launch or
 * launchWithType packs the page and share fields into Intent extras. onCreate copies them into
 * fields in initData, then initViews builds the views and loads the url. Public setters store
 * JsCallback objects, and each result from the share sheet, the pickers, the upload or UserManager
 * is wrapped and passed back through the matching stored callback. mediaCallback is shared by
 * showShareMenu, openImageSelector and uploadImage, so the most recent caller receives the next
 * media result.
 */
package com.mm.sitterunion.ui.web;

import mm.umeng.ShareHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.android.volley.VolleyError;
import com.mm.sitterunion.R;
import com.mm.sitterunion.common.LoadingDialogHelper;
import com.mm.sitterunion.api.ImageUploadApi;
import com.mm.sitterunion.dialog.ReportDialog;
import com.mm.sitterunion.dialog.SaveImageDialog;
import com.mm.sitterunion.dialog.PhotoDialog;
import com.mm.sitterunion.entity.ShareResult;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.ImageInfo;
import com.mm.sitterunion.util.ActivityStack;
import com.mm.sitterunion.util.AppUtils;
import com.mm.sitterunion.util.ImagePicker;
import com.mm.sitterunion.util.RequestUtils;
import com.mm.sitterunion.util.UserManager;
import com.mm.sitterunion.webview.JsCallback;
import com.mm.sitterunion.webview.WebViewCallbacks;
import com.mm.sitterunion.webview.WebViewManager;
import com.mm.sitterunion.ui.BaseActivity;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ShareWebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used by both launch methods; when an activity started with it returns
     * RESULT_OK, onActivityResult reloads the page.
     */
    public static final int REQUEST_CODE = 100;

    private WebView webView;
    private TextView titleView;
    private TextView shareButton;

    private String title;
    private String url;
    private String content;
    private String imageUrl;
    private String shareUrl;
    private String contentTitle;
    private ImageView backButton;
    private int shareType;
    /**
     * Defaults to true, so REFRESH_WEB_VIEW events reload the page until setAutoRefresh(false) is
     * called.
     */
    private boolean autoRefresh = true;

    private WebViewManager webViewHelper;
    private LoadingDialogHelper loadingDialog;

    /**
     * The photo dialog reports a picked image path to uploadImage through the listener set in
     * initViews, and it also receives every non-9001 activity result.
     */
    private PhotoDialog photoDialog;


    /**
     * Target for photo-upload results and multi-image selections, replaced on each showShareMenu
     * or openImageSelector call.
     */
    private JsCallback mediaCallback;
    /**
     * Receives the String payload of START_WEB_CALLBACK events, wrapped in a ShareResult.
     */
    private JsCallback webCallback;

    private OnCompleteListener listener;

    /**
     * List filled from the "select_result" extra of a 9001 result and converted on a worker
     * thread.
     */
    private ArrayList<String> selectedImages;
    /**
     * Written on the worker thread in onActivityResult, then read by the runnable posted to
     * handler.
     */
    private String imagesJson;
    /**
     * Created while the activity is constructed, so it is bound to the main thread, and runnables
     * posted to it run there.
     */
    private Handler handler = new Handler();
    /**
     * Receives one ShareResult per share-sheet event, holding the platform string and "success",
     * "cancel" or "click".
     */
    private JsCallback shareCallback;

    /**
     * Registered in onCreate and unregistered in onDestroy, so events only reach this activity
     * between those two calls.
     */
    private UserManager.EventListener webEventListener = new UserManager.EventListener() {
        @Override
        public void onEvent(UserManager.EventType type, Object data) {
            switch (type) {
                case REFRESH_WEB_VIEW:
                    // With autoRefresh false, the event is ignored and the current page stays as
                    // it is.
                    if (autoRefresh) {
                        webView.reload();
                    }
                    break;
                case START_WEB_CALLBACK:
                    if (webCallback != null) {
                        try {
                            // data must be a String; any other type throws ClassCastException,
                            // which the empty catch below swallows, so the page gets nothing.
                            String result = (String) data;
                            ShareResult shareResult = new ShareResult();
                            shareResult.setResult(result);
                            // Each callback application in this class sets permanent to true just
                            // before apply.
                            webCallback.setPermanent(true);
                            webCallback.apply(shareResult);
                        } catch (Exception e) {
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * context is cast to Activity to start this screen for a result, so a non-Activity context
     * throws ClassCastException; "type" is not set, so shareType reads as 0.
     */
    public static void launch(Context context, String url, String title, String content, String imageUrl, String shareUrl, String contentTitle) {
        Intent intent = new Intent(context, ShareWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("contentTitle", contentTitle);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Same extras as launch plus "type", which initData reads as shareType with a default
     * of 0.
     */
    public static void launchWithType(Context context, String url, String title, String content, String imageUrl, String shareUrl, String contentTitle, int type) {
        Intent intent = new Intent(context, ShareWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("contentTitle", contentTitle);
        intent.putExtra("type", type);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Overwrites the values the share button sends; they apply from the next tap, and an empty or
     * null contentTitle is still replaced by title at that tap.
     */
    public void setShareContent(String content, String imageUrl, String shareUrl, String contentTitle) {
        this.content = content;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
        this.contentTitle = contentTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed on the shared stack so that ActivityStack.clearAll, used on back from an
        // "addPost" page, can reach this screen; onDestroy removes it.
        ActivityStack.getInstance().push(this);
        // photoDialog is created before initViews, which attaches the photo-picked listener to it.
        photoDialog = new PhotoDialog(this);
        setContentView(R.layout.activity_share_web);
        // Registered before initViews loads the page.
        UserManager.getInstance().register(webEventListener);
        // initData must run before initViews, because initViews parses url for hideBars
        // and loads it.
        initData();
        initViews();
    }

    @Override
    protected void initViews() {
        // Only the exact value "true" hides both bars; a url with hideBars=TRUE or hideBars=1
        // keeps them visible.
        String hideBars = Uri.parse(url).getQueryParameter("hideBars");
        if (hideBars != null && "true".equals(hideBars)) {
            findView(R.id.actionbar_lin).setVisibility(View.GONE);
            findView(R.id.my_action_bar).setVisibility(View.GONE);
        }
        ((GifView) findView(R.id.loading_gif)).setGifImage(R.mipmap.webloading);
        webView = (WebView) findView(R.id.web_view);
        webViewHelper = new WebViewManager();
        // The callbacks toggle the loadLayout overlay, visible from page start to page finish, and
        // copy the page title into titleView.
        webViewHelper.configWebView(webView, this, true, new WebViewCallbacks.WebViewCallback() {
            @Override
            public void setTitle(String txt) {
                titleView.setText(txt);
            }

            @Override
            public void onPageFinished() {
                findView(R.id.loadLayout).setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted() {
                findView(R.id.loadLayout).setVisibility(View.VISIBLE);
            }
        });

        // Long-press on an image offers to save it; the handler is defined in longClickListener
        // below.
        webView.setOnLongClickListener(longClickListener);
        // The page is loaded before the title and share views are looked up, so the WebView is
        // configured with all its callbacks first.
        webView.loadUrl(url);
        backButton = (ImageView) findView(R.id.img_left);
        backButton.setOnClickListener(this);

        titleView = (TextView) findView(R.id.txt_title);

        shareButton = (TextView) findView(R.id.txt_right);
        shareButton.setOnClickListener(this);
        shareButton.setVisibility(View.VISIBLE);

        // A picked image path is uploaded at once, and the upload result goes to whatever
        // mediaCallback showShareMenu last stored.
        photoDialog.setListener(new ImagePicker.PickListener() {
            @Override
            public void onImagePicked(String result) {
                uploadImage(result);
            }
        });
    }

    @Override
    protected void initData() {
        // Without extras, every field stays null and shareType stays 0, and setTitle(null) is
        // called; initViews then parses a null url.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
            url = extras.getString("url");
            content = extras.getString("content");
            imageUrl = extras.getString("imageUrl");
            shareUrl = extras.getString("shareUrl");
            contentTitle = extras.getString("contentTitle");
            // Reads the "type" extra, which only launchWithType sets.
            shareType = extras.getInt("type", 0);
        }
        setTitle(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to ShareHelper first, whatever its request code, so share-sheet
        // activity results reach it before this class handles its own codes.
        ShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);

        // 9001: result of the multi image selector
        if (requestCode == 9001) {
            // Cancelled selections, or selections made when no mediaCallback is stored, are
            // dropped without any callback.
            if (resultCode == RESULT_OK && mediaCallback != null) {
                final LoadingDialogHelper progressDialog = new LoadingDialogHelper(this, "加载中···");
                progressDialog.show();
                // data is read only inside the RESULT_OK check, since only a successful selector
                // result carries the list.
                selectedImages = data.getStringArrayListExtra("select_result");

                // The conversion runs off the main thread and its result returns through handler;
                // the dialog is dismissed on success and on either failure path.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            imagesJson = AppUtils.convertImages(selectedImages);
                            // Posting through handler moves apply back onto the main thread after
                            // a 10 ms delay.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mediaCallback.setPermanent(true);
                                        mediaCallback.apply(imagesJson);
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                    }
                                }
                            }, 10);
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        } else {
            Uri result = null;

            // 101: file chosen for the page's upload input
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    // A child activity started with REQUEST_CODE that finishes with RESULT_OK, for
                    // example a page opened with isRefresh=1, makes this page reload.
                    case REQUEST_CODE:
                        webView.reload();
                        break;
                    case 101:
                        // getUploadMessage holds the file-input callback of the page; passing a
                        // value and then clearing it lets a later file input start fresh.
                        if (webViewHelper.getUploadMessage() != null) {
                            result = data == null || resultCode != RESULT_OK ? null : data.getData();
                            webViewHelper.getUploadMessage().onReceiveValue(result);
                            webViewHelper.clearUploadMessage();
                        }
                        break;
                }
            } else if (resultCode == RESULT_CANCELED) {
                switch (requestCode) {
                    case 101:
                        if (webViewHelper.getUploadMessage() != null) {
                            // In this branch resultCode is RESULT_CANCELED, so the expression
                            // always yields null and the page's pending file input receives null.
                            result = data == null || resultCode != RESULT_OK ? null : data.getData();
                            webViewHelper.getUploadMessage().onReceiveValue(result);
                            webViewHelper.clearUploadMessage();
                        }
                        break;
                }
            }
            // Runs after the switch for every request code except 9001, so the photo dialog sees
            // its own camera and gallery results whatever the branches above did.
            photoDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Same exit rules as the title-bar back button: with isRefresh=1&fromPage=addPost only
            // the isRefresh branch runs, so clearAll is not called.
            Uri uri = Uri.parse(url);
            String refresh = uri.getQueryParameter("isRefresh");
            String fromPage = uri.getQueryParameter("fromPage");
            // isRefresh=1 notifies UserManager listeners and returns RESULT_OK, so an opener that
            // used REQUEST_CODE reloads its page.
            if (refresh != null && "1".equals(refresh)) {
                UserManager.getInstance().notifyResult(RESULT_OK);
                setResult(RESULT_OK);
            } else if (fromPage != null && "addPost".equals(fromPage)) {
                // For fromPage=addPost, the whole activity stack is cleared rather than only this
                // screen.
                ActivityStack.getInstance().clearAll();
            }
            finish();
            // Returning true consumes the back key, so the default back handling does not also
            // run.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void uploadImage(String imagePath) {
        // Stored in a field so that both response callbacks can dismiss the same dialog.
        loadingDialog = new LoadingDialogHelper(this, "正在上传图片···");
        loadingDialog.show();
        // wrapWithErrorHandler wraps the listener before the request is sent; onErrorResponse
        // below only dismisses the dialog, so a failed upload sends nothing to the page.
        new ImageUploadApi().uploadImage(imagePath, RequestUtils.wrapWithErrorHandler(this, new ResponseListener<ApiResponse<ImageInfo>>() {
            @Override
            public void onResponse(ApiResponse<ImageInfo> response) {
                // The dialog is dismissed before the response is checked, so it also closes when
                // the response has no usable file path.
                loadingDialog.dismiss();
                // An upload counts only when the response carries a non-empty file path. The whole
                // ImageInfo, not just the path, is then passed to the page's media callback.
                if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getFilePath())) {
                    mediaCallback.setPermanent(true);
                    try {
                        mediaCallback.apply(response.getData());
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        }));
    }

    /**
     * index is passed to setPickerMode before the dialog opens; the picked image is then uploaded
     * by the listener from initViews.
     */
    public void showShareMenu(JsCallback callback, int index) {
        mediaCallback = callback;
        photoDialog.setPickerMode(index);
        photoDialog.show();
    }

    /**
     * size caps how many images can be picked, and the camera entry is shown. The result comes
     * back under request code 9001 as a JSON string from AppUtils.convertImages.
     */
    public void openImageSelector(JsCallback callback, int size) {
        // Replaces any callback stored by showShareMenu, so a pending photo upload result would
        // then go to this caller.
        mediaCallback = callback;
        MultiImageSelector.create(this).showCamera(true).count(size).start(this, 9001);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is null only if onCreate failed before initViews; otherwise loading stops, child
        // views are removed and the WebView is destroyed.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        ActivityStack.getInstance().remove(this);
        // Unregistering stops UserManager events from reaching this destroyed activity and its
        // WebView.
        UserManager.getInstance().unregister(webEventListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                // Mirrors the back-key handling in onKeyDown, except that no key event is consumed
                // here.
                Uri uri = Uri.parse(url);
                String refresh = uri.getQueryParameter("isRefresh");
                String fromPage = uri.getQueryParameter("fromPage");
                if (refresh != null && "1".equals(refresh)) {
                    UserManager.getInstance().notifyResult(RESULT_OK);
                    setResult(RESULT_OK);
                } else if (fromPage != null && "addPost".equals(fromPage)) {
                    ActivityStack.getInstance().clearAll();
                }
                finish();
                break;
            case R.id.txt_right:
                // A null or empty contentTitle falls back to the page title; the fallback is
                // written into the field, so later taps reuse it.
                if (contentTitle == null || "".equals(contentTitle)) {
                    contentTitle = title;
                }

                // Routing is by substring of the loaded url: "postdetail.jsp" gets the share sheet
                // with a report entry; any other url uses share, whose report callback does
                // nothing.
                if (url != null && url.indexOf("postdetail.jsp") > -1) {
                    ShareHelper.getInstance().shareWithReport(this, contentTitle, content, imageUrl, shareUrl, new ShareHelper.ShareListener() {
                        @Override
                        public void success(String result) {
                            try {
                                if (shareCallback != null) {
                                    ShareResult shareResult = new ShareResult();
                                    // result is the platform string from ShareHelper, stored as
                                    // the platform while the outcome is fixed as "success".
                                    shareResult.setPlatForm(result);
                                    shareResult.setResult("success");
                                    shareCallback.setPermanent(true);
                                    shareCallback.apply(shareResult);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void report() {
                            // postId comes from the page url, e.g. ...postdetail.jsp?postId=42
                            // gives "42"; a missing parameter gives null to ReportDialog.
                            String postId = Uri.parse(url).getQueryParameter("postId");
                            // getActivity is used because this is inside an anonymous listener,
                            // where this refers to the listener.
                            ReportDialog dialog = new ReportDialog(getActivity(), postId);
                            dialog.show();
                        }

                        @Override
                        public void cancel(String result) {
                            try {
                                if (shareCallback != null) {
                                    ShareResult shareResult = new ShareResult();
                                    shareResult.setPlatForm(result);
                                    shareResult.setResult("cancel");
                                    shareCallback.setPermanent(true);
                                    shareCallback.apply(shareResult);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void click(String result) {
                            try {
                                if (shareCallback != null) {
                                    ShareResult shareResult = new ShareResult();
                                    shareResult.setPlatForm(result);
                                    shareResult.setResult("click");
                                    shareCallback.setPermanent(true);
                                    shareCallback.apply(shareResult);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                } else if (url != null && url.indexOf("babysisterunion/tools/") > -1) {
                    // Urls containing "babysisterunion/tools/" take the same share call and
                    // callbacks as the default branch below.
                    ShareHelper.getInstance().share(this, contentTitle, content, imageUrl, shareUrl, new ShareHelper.ShareListener() {
                        @Override
                        public void success(String result) {
                            try {
                                if (shareCallback != null) {
                                    ShareResult shareResult = new ShareResult();
                                    shareResult.setPlatForm(result);
                                    shareResult.setResult("success");
                                    shareCallback.setPermanent(true);
                                    shareCallback.apply(shareResult);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void report() {
                        }

                        @Override
                        public void cancel(String result) {
                            try {
                                if (shareCallback != null) {
                                    ShareResult shareResult = new ShareResult();
                                    shareResult.setPlatForm(result);
                                    shareResult.setResult("cancel");
                                    shareCallback.setPermanent(true);
                                    shareCallback.apply(shareResult);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void click(String result) {
                            try {
                                if (shareCallback != null) {
                                    ShareResult shareResult = new ShareResult();
                                    shareResult.setPlatForm(result);
                                    shareResult.setResult("click");
                                    shareCallback.setPermanent(true);
                                    shareCallback.apply(shareResult);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                } else {
                    // Every url not matched above is shared the same way, reporting each share
                    // event to shareCallback if one is set.
                    ShareHelper.getInstance().share(this, contentTitle, content, imageUrl, shareUrl, new ShareHelper.ShareListener() {
                        @Override
                        public void success(String result) {
                            try {
                                if (shareCallback != null) {
                                    ShareResult shareResult = new ShareResult();
                                    shareResult.setPlatForm(result);
                                    shareResult.setResult("success");
                                    shareCallback.setPermanent(true);
                                    shareCallback.apply(shareResult);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void report() {
                        }

                        @Override
                        public void cancel(String result) {
                            try {
                                if (shareCallback != null) {
                                    ShareResult shareResult = new ShareResult();
                                    shareResult.setPlatForm(result);
                                    shareResult.setResult("cancel");
                                    shareCallback.setPermanent(true);
                                    shareCallback.apply(shareResult);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void click(String result) {
                            try {
                                if (shareCallback != null) {
                                    ShareResult shareResult = new ShareResult();
                                    shareResult.setPlatForm(result);
                                    shareResult.setResult("click");
                                    shareCallback.setPermanent(true);
                                    shareCallback.apply(shareResult);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
                break;


        }
    }

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // getHitTestResult describes what lies under the press, and for image types getExtra
            // returns the image url.
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            int type = result.getType();
            // A linked image and a plain image both open the save dialog; any other kind of hit
            // does nothing.
            if (WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE == type) {
                String downloadImageUrl = result.getExtra();
                new SaveImageDialog(ShareWebActivity.this, downloadImageUrl).show();
            } else if (WebView.HitTestResult.IMAGE_TYPE == type) {
                String downloadImageUrl = result.getExtra();
                new SaveImageDialog(ShareWebActivity.this, downloadImageUrl).show();
            }
            // Returning false leaves the long click unconsumed, so the WebView's own long-press
            // handling still runs.
            return false;
        }
    };

    /**
     * Gives anonymous listeners a plain reference to this activity.
     */
    private Activity getActivity() {
        return this;
    }

    /**
     * Stores the callback for share-sheet events; while it is null, share results are dropped.
     */
    public void setShareCallback(JsCallback callback) {
        shareCallback = callback;
    }

    /**
     * Sets whether REFRESH_WEB_VIEW events reload the page.
     */
    public void setAutoRefresh(boolean refresh) {
        this.autoRefresh = refresh;
    }

    /**
     * Sets the callback for START_WEB_CALLBACK events; while it is null, those events are ignored.
     */
    public void setWebCallback(JsCallback callback) {
        this.webCallback = callback;
    }

    /**
     * Callback type stored by setListener in the listener field.
     */
    public interface OnCompleteListener {
        public void onCompleted();
    }

}
