/*
 * Shows a web page from the "url" extra under a title bar and links it to native features through
 * JsCallback objects, keeping the "tempId" extra for poster lookup. Tapping the right label asks
 * PosterRequest for the current user's poster for tempId. It shares the returned value, or shows a
 * tip when there is none. Photos chosen through photoDialog are uploaded and the resulting
 * ImageInfo goes to imageCallback. Request 9001 converts multi-selected images on a worker thread
 * and posts the data back on the main thread. Between onCreate and onDestroy, UserManager events
 * reach webCallback or reload the page.
 */
package com.mm.sitterunion.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.mm.sitterunion.api.PosterRequest;
import com.mm.sitterunion.api.ImageUploadApi;
import com.mm.sitterunion.common.LoadingDialogHelper;
import com.mm.sitterunion.dialog.PhotoDialog;
import com.mm.sitterunion.dialog.SaveImageDialog;
import com.mm.sitterunion.dialog.MessageTip;
import com.mm.sitterunion.entity.ShareResult;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.ImageInfo;
import com.mm.sitterunion.ui.BaseActivity;
import com.mm.sitterunion.util.ActivityStack;
import com.mm.sitterunion.util.AppUtils;
import com.mm.sitterunion.util.ImageCacheDir;
import com.mm.sitterunion.util.ImagePicker;
import com.mm.sitterunion.util.RequestUtils;
import com.mm.sitterunion.util.UserManager;
import com.mm.sitterunion.webview.JsCallback;
import com.mm.sitterunion.webview.WebViewCallbacks;
import com.mm.sitterunion.webview.WebViewManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import mm.umeng.ShareHelper;

import me.nereo.multi_image_selector.MultiImageSelector;

public class SharePicWebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used by start(). When this activity receives RESULT_OK for it, onActivityResult
     * reloads the page.
     */
    public static final int REQUEST_CODE = 100;
    private WebView webView;
    private Callback callback;
    private WebViewManager webViewHelper;
    private PhotoDialog photoDialog;
    private LoadingDialogHelper loadingDialog;
    private JsCallback imageCallback;
    private ImageView backImage;
    private TextView titleText;
    private TextView rightText;
    private String picPath;
    /**
     * True from the moment a poster request is sent until its response or error arrives. Taps in
     * between are ignored.
     */
    private boolean isRequesting;
    /**
     * Template id from the starting intent, sent together with the user id when the poster is
     * fetched.
     */
    private String tempId;
    private JsCallback webCallback;
    /**
     * Built on the main thread while the activity is constructed, so runnables posted to it from
     * the picker worker thread run on the main thread.
     */
    private Handler handler = new Handler();

    /**
     * context must be an Activity because of the cast. tempId travels with url and is read back in
     * initData.
     */
    public static void start(Context context, String url, String tempId) {
        Intent intent = new Intent(context, SharePicWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("tempId", tempId);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }
    /**
     * Assigned on the main thread just before the 9001 worker starts, and read by that worker.
     */
    private ArrayList<String> selectedImages;
    /**
     * Produced on the worker thread and read on the main thread in the posted runnable.
     */
    private String imageData;
    private String url;

    /**
     * Live from onCreate to onDestroy. START_WEB_CALLBACK expects a String payload, which it
     * forwards to webCallback wrapped in a ShareResult. A payload of the wrong type or a failing
     * apply is ignored, and nothing happens while webCallback is unset.
     */
    private UserManager.EventListener eventListener = new UserManager.EventListener() {
        @Override
        public void onEvent(UserManager.EventType type, Object data) {
            switch (type) {
                case START_WEB_CALLBACK:
                    if (null != webCallback) {
                        try {
                            String result = (String) data;
                            ShareResult callbackObj = new ShareResult();
                            callbackObj.setResult(result);
                            webCallback.setPermanent(true);
                            webCallback.apply(callbackObj);
                        } catch (Exception e) {
                        }
                    }
                    break;
                case REFRESH_WEB_VIEW:
                    // Reloads whichever page the WebView is showing now, which is not necessarily
                    // the starting url.
                    webView.reload();
                    break;
            }
        }
    };


    /**
     * 长按图片或链接调用
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The cast relies on this listener being set only on webView. Both image hit types
            // open the save dialog with the hit's extra string. Returning false leaves the long
            // press unconsumed, so other long-press handling still runs.
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            int type = result.getType();
            if (WebView.HitTestResult.IMAGE_TYPE == type) {//获取图片
                String imgPath = result.getExtra();
                SaveImageDialog dialog = new SaveImageDialog(SharePicWebActivity.this, imgPath);
                dialog.show();
            } else if (WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE == type) {
                String url = result.getExtra();
                SaveImageDialog dialog = new SaveImageDialog(SharePicWebActivity.this, url);
                dialog.show();
            }
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with remove and unregister in onDestroy.
        ActivityStack.getInstance().push(this);
        photoDialog = new PhotoDialog(this);
        setContentView(R.layout.activity_share_pic_web);
        UserManager.getInstance().register(eventListener);
        // initData must run first because initViews loads url.
        initData();
        initViews();
    }

    @Override
    protected void initViews() {
        GifView loadingGif = (GifView) findView(R.id.loading_gif);
        loadingGif.setGifImage(R.mipmap.webloading);
        webView = (WebView) findView(R.id.web_view);

        webViewHelper = new WebViewManager();
        // titleText is assigned further down; page callbacks arrive only after loadUrl has started
        // loading asynchronously and initViews has returned.
        webViewHelper.configWebView(webView, this, true, new WebViewCallbacks.WebViewCallback() {
            @Override
            public void setTitle(String title) {
                titleText.setText(title);
            }

            @Override
            public void onPageFinished() {
                // Hides the loading overlay shown by onPageStarted. Each navigation inside the
                // WebView repeats this show-and-hide pair.
                findView(R.id.loadLayout).setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted() {
                findView(R.id.loadLayout).setVisibility(View.VISIBLE);
            }
        });
        webView.setOnLongClickListener(longClickListener);
        // url is fixed by initData and later navigations do not change it, so the back handling
        // reads isRefresh from this first address.
        webView.loadUrl(url);
        backImage = (ImageView) findView(R.id.img_left);
        backImage.setOnClickListener(this);
        titleText = (TextView) findView(R.id.txt_title);
        rightText = (TextView) findView(R.id.txt_right);
        // No text is set here, so the label comes from the layout. A tap on it runs sharePoster.
        rightText.setOnClickListener(this);
        rightText.setVisibility(View.VISIBLE);

        // A photo picked through choosePhoto comes back here as a local path and is uploaded. The
        // page receives the upload answer, not the path.
        photoDialog.setListener(new ImagePicker.PickListener() {
            @Override
            public void onImagePicked(String imgPath) {
                uploadImage(imgPath);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            url = bundle.getString("url");
            tempId = bundle.getString("tempId");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri result = null;
        // 9001: images picked with the multi image selector
        if (requestCode == 9001) {
            // A selection that arrives with no pending imageCallback is dropped.
            if (resultCode == Activity.RESULT_OK && null != imageCallback) {
                // A local dialog, separate from the loadingDialog field that uploadImage replaces.
                final LoadingDialogHelper loadingDialog = new LoadingDialogHelper(this, "加载中···");
                loadingDialog.show();
                selectedImages = data.getStringArrayListExtra("select_result");
                // convertImages runs off the main thread, and its result is posted back through
                // handler after 10 ms.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            imageData = AppUtils.convertImages(selectedImages);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        imageCallback.setPermanent(true);
                                        imageCallback.apply(imageData);
                                        loadingDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        loadingDialog.dismiss();
                                    }
                                }
                            }, 10L);
                        } catch (Exception e) {
                            loadingDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        } else {
            // For codes other than 9001, RESULT_OK reloads the page for REQUEST_CODE or answers
            // the file upload for 101.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CODE:
                        webView.reload();
                        break;

                    // Request 101 gives the WebView's pending file upload the returned Uri, or
                    // null when data is absent. It then clears the stored callback.
                    case 101:
                        if (webViewHelper.getUploadMessage() != null) {
                            if (data != null && resultCode == Activity.RESULT_OK) {
                                result = data.getData();
                            }
                            webViewHelper.getUploadMessage().onReceiveValue(result);
                            webViewHelper.clearUploadMessage();
                        }
                        break;
                }
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel the inner RESULT_OK test cannot hold, so result stays null and the
                // pending upload is answered with null.
                switch (requestCode) {
                    case 101:
                        if (webViewHelper.getUploadMessage() != null) {
                            if (data != null && resultCode == Activity.RESULT_OK) {
                                result = data.getData();
                            }
                            webViewHelper.getUploadMessage().onReceiveValue(result);
                            webViewHelper.clearUploadMessage();
                        }
                        break;
                }
            }
            // Only results other than 9001 reach photoDialog here; it delivers photos through the
            // listener set in initViews.
            photoDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each call shows a new dialog and stores it in loadingDialog. The listener is wrapped by
     * RequestUtils.wrapWithErrorHandler before the request is sent.
     */
    private void uploadImage(String imgPath) {
        loadingDialog = new LoadingDialogHelper(this, "正在上传图片···");
        loadingDialog.show();
        ImageUploadApi request = new ImageUploadApi();
        ResponseListener<ApiResponse<ImageInfo>> listener = new ResponseListener<ApiResponse<ImageInfo>>() {
            @Override
            public void onResponse(ApiResponse<ImageInfo> object) {
                handleResponse(object);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }

            public void handleResponse(ApiResponse<ImageInfo> response) {
                loadingDialog.dismiss();
                // Only a response whose data carries a non-empty filePath reaches the page. With
                // data null or filePath "", the dialog just closes and the page is told nothing.
                if (null != response && null != response.getData() && !TextUtils.isEmpty(response.getData().getFilePath())) {
                    imageCallback.setPermanent(true);
                    try {
                        // Exceptions thrown inside apply are ignored.
                        imageCallback.apply(response.getData());
                    } catch (Exception e) {
                    }
                }
            }
        };
        request.uploadImage(imgPath, RequestUtils.wrapWithErrorHandler(this, listener));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onCallback();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes the activity instead of stepping back in the WebView history.
            // For a url ending in ?isRefresh=1 the result is RESULT_OK. With isRefresh=0 or no
            // parameter, the default RESULT_CANCELED stays and UserManager is not notified.
            String refresh = Uri.parse(url).getQueryParameter("isRefresh");
            if (refresh != null && "1".equals(refresh)) {
                // RESULT_OK makes the pages beneath this one reload.
                UserManager.getInstance().notifyResult(Activity.RESULT_OK);
                setResult(Activity.RESULT_OK);
            }
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * maxCount is the highest number of photos that may be picked. A later call replaces the stored
     * callback.
     */
    public void choosePhoto(JsCallback callback, int maxCount) {
        imageCallback = callback;
        photoDialog.setMaxCount(maxCount);
        photoDialog.show();
    }

    public void selectImages(JsCallback callback, int maxCount) {
        imageCallback = callback;
        // Request code 9001 sends the chosen paths to the worker-thread conversion in
        // onActivityResult. count caps the selection at maxCount.
        MultiImageSelector.create(this).showCamera(true).count(maxCount).start(this, 9001);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Loading is stopped and child views removed before destroy, because the WebView must
            // not be used after destroy.
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        // Undoes the push and register calls made in onCreate.
        ActivityStack.getInstance().remove(this);
        UserManager.getInstance().unregister(eventListener);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_left:
                // Same isRefresh rule as onKeyDown, so the back button and the back key report the
                // same result.
                String refresh = Uri.parse(url).getQueryParameter("isRefresh");
                if (refresh != null && "1".equals(refresh)) {
                    UserManager.getInstance().notifyResult(Activity.RESULT_OK);
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;

            case R.id.txt_right:
                sharePoster();
                break;
        }
    }

    private void sharePoster() {
        // Example: two quick taps send one request. The second tap finds isRequesting true and is
        // ignored until onResponse or onErrorResponse clears the flag.
        if (!isRequesting) {
            isRequesting = true;
            PosterRequest request = new PosterRequest();
            ResponseListener listener = new ResponseListener() {
                @Override
                public void onResponse(Object object) {
                    handleResponse((ApiResponse) object);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // An error only clears the flag; this listener shows the user no message.
                    isRequesting = false;
                }

                public void handleResponse(ApiResponse<String> response) {
                    isRequesting = false;
                    // Null or empty data means there is no poster yet, so a tip is shown. Any
                    // other string is passed to shareImage unchanged.
                    if (null == response.getData() || "".equals(response.getData())) {
                        new MessageTip(getActivity()).show("您还没有生成海报，无法分享");
                    } else {
                        ShareHelper.getInstance().shareImage(getActivity(), response.getData());
                    }
                }
            };
            // The user id comes from UserManager and tempId from the starting intent.
            request.getPoster(UserManager.getInstance().getUserId(), tempId, listener);
        }
    }

    /**
     * Lets the anonymous listener reach the activity, since this inside it means the listener.
     */
    private Activity getActivity() {
        return this;
    }

    private Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(screenshot);
        view.draw(canvas);
        return screenshot;
    }

    private void saveScreenshot() {
        try {
            File file = new File(ImageCacheDir.getImageCacheDir());
            if (!file.exists()) {
                file.mkdirs();
            }
            picPath = ImageCacheDir.getImageCacheDir() + File.separator + "showPic.png";
            FileOutputStream fos = new FileOutputStream(picPath);
            Bitmap screenShoot = captureView(webView);
            screenShoot.compress(Bitmap.CompressFormat.PNG, 100, fos);
            screenShoot.recycle();
            fos.close();
        } catch (Exception e) {
        }
    }

    /**
     * Target of the START_WEB_CALLBACK events handled by eventListener.
     */
    public void setWebCallback(JsCallback callback) {
        this.webCallback = callback;
    }
}
