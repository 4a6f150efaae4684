/*
 * Shows a web page, whose address arrives as the "url" extra, under a title bar with a back button
 * and a share label, and links that page to native features through JsCallback objects handed in
 * via setShareCallback, setStartCallback, choosePhoto and selectImages. Tapping the share label
 * sends "openShare" to the page. saveAndSharePic captures the whole page to a PNG, uploads it,
 * shares the local file and then reports "shareSuccess". Picker results return through
 * onActivityResult: request 9001 converts the chosen images on a worker thread and hands the data
 * back on the main thread, and request 101 answers the WebView's pending file upload.
 * eventListener is registered in onCreate and unregistered in onDestroy, and it forwards
 * UserManager events to startCallback or reloads the page.
 */
package com.mm.sitterunion.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.android.volley.VolleyError;
import com.mm.sitterunion.R;
import com.mm.sitterunion.api.ImageUploadApi;
import com.mm.sitterunion.common.LoadingDialogHelper;
import com.mm.sitterunion.dialog.PhotoDialog;
import com.mm.sitterunion.dialog.SaveImageDialog;
import com.mm.sitterunion.entity.ShareResult;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.ImageInfo;
import com.mm.sitterunion.ui.BaseActivity;
import com.mm.sitterunion.util.ActivityStack;
import com.mm.sitterunion.util.AppUtils;
import com.mm.sitterunion.util.ImageCacheDir;
import com.mm.sitterunion.util.UserManager;
import com.mm.sitterunion.webview.JsCallback;
import com.mm.sitterunion.webview.WebViewCallbacks;
import com.mm.sitterunion.webview.WebViewManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import mm.umeng.ShareHelper;

import me.nereo.multi_image_selector.MultiImageSelector;

public class SaveSincerityPicWebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used by start(). When this activity receives RESULT_OK for it, onActivityResult
     * reloads the page. One such case is another instance of this class, opened with start, that
     * closes with isRefresh=1.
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
    /**
     * Path of the latest capture. It is set before the upload and read again by the upload
     * response, so the file that was uploaded is the one that gets shared.
     */
    private String picPath;
    private int status = 0;
    private boolean isLoading = false;
    private JsCallback shareCallback;
    private JsCallback startCallback;
    /**
     * Built on the main thread while the activity is constructed, so runnables posted to it from
     * the picker worker thread run on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Assigned on the main thread just before the worker thread for request 9001 starts, and read
     * by that worker.
     */
    private ArrayList<String> selectedImages;
    /**
     * Produced on the worker thread and read back on the main thread inside the posted runnable.
     */
    private String imageData;
    private String url;

    /**
     * Live from onCreate to onDestroy. START_WEB_CALLBACK expects a String payload, which it
     * forwards to the page wrapped in a ShareResult. A payload of the wrong type or a failing
     * apply is caught and ignored, and the event is dropped when startCallback is unset.
     */
    private UserManager.EventListener eventListener = new UserManager.EventListener() {
        @Override
        public void onEvent(UserManager.EventType type, Object data) {
            switch (type) {
                case START_WEB_CALLBACK:
                    if (null != startCallback) {
                        try {
                            String result = (String) data;
                            ShareResult callbackObj = new ShareResult();
                            callbackObj.setResult(result);
                            startCallback.setPermanent(true);
                            startCallback.apply(callbackObj);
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
            // The cast relies on this listener being attached only to webView, as initViews does.
            // Both image hit types open the same save dialog with the hit's extra string.
            // Returning false leaves the long press unconsumed, so other long-press handling still
            // runs.
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            int type = result.getType();
            if (WebView.HitTestResult.IMAGE_TYPE == type) {//获取图片
                String imgPath = result.getExtra();
                SaveImageDialog dialog = new SaveImageDialog(SaveSincerityPicWebActivity.this, imgPath);
                dialog.show();
            } else if (WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE == type) {
                String url = result.getExtra();
                SaveImageDialog dialog = new SaveImageDialog(SaveSincerityPicWebActivity.this, url);
                dialog.show();
            }
            return false;
        }
    };

    /**
     * context must be an Activity because of the cast, and the result comes back to it under
     * REQUEST_CODE.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SaveSincerityPicWebActivity.class);
        intent.putExtra("url", url);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        photoDialog = new PhotoDialog(this);
        // enableSlowWholeDocumentDraw must run before any WebView exists, so it comes before
        // setContentView inflates one. From Lollipop on, WebView otherwise draws only part of the
        // document, and the full-page capture in saveAndSharePic would miss off-screen content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView
                    .enableSlowWholeDocumentDraw();
        }
        // Used by saveAndSharePic. The picker path in onActivityResult builds its own dialog
        // instead.
        loadingDialog = new LoadingDialogHelper(this, "数据加载中···");
        setContentView(R.layout.activity_sincerity_waiter_pic_web);
        // Paired with the unregister in onDestroy, so UserManager stops calling into the activity
        // once it is destroyed.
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
        rightText.setText("点击分享");
        rightText.setOnClickListener(this);
        rightText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            url = bundle.getString("url");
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
                // A local dialog, separate from the field used by saveAndSharePic, so each flow
                // closes only its own dialog.
                final LoadingDialogHelper loadingDialog = new LoadingDialogHelper(this, "加载中···");
                loadingDialog.show();
                selectedImages = data.getStringArrayListExtra("select_result");
                // convertImages runs off the main thread so the UI stays responsive while the
                // images are converted.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            imageData = AppUtils.convertImages(selectedImages);
                            // The page call is posted through handler, so it runs on the main
                            // thread after a 10 ms delay.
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
        } else if (resultCode == Activity.RESULT_OK) {
            // Reached only for request codes other than 9001 that return RESULT_OK.
            switch (requestCode) {
                case REQUEST_CODE:
                    webView.reload();
                    break;
                // Request 101 answers the WebView's pending file upload with the returned Uri, or
                // with null when data is absent. It then clears the stored callback.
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
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // On cancel the inner RESULT_OK test cannot hold, so result stays null and the pending
            // upload is answered with null.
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
        // Every result, 9001 included, also reaches photoDialog, so it sees its own request codes
        // here.
        photoDialog.onActivityResult(requestCode, resultCode, data);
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
            // For a url ending in ?isRefresh=1 the caller gets RESULT_OK. With isRefresh=0 or no
            // such parameter, the result stays at its default, RESULT_CANCELED.
            String refresh = Uri.parse(url).getQueryParameter("isRefresh");
            if (refresh != null && "1".equals(refresh)) {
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
        // onActivityResult. showCamera adds a camera entry, and count caps the selection at
        // maxCount.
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
        Uri uri = Uri.parse(url);
        switch (v.getId()) {
            case R.id.img_left:
                // Same isRefresh rule as onKeyDown, so the back button and the back key report the
                // same result.
                String refresh = uri.getQueryParameter("isRefresh");
                if (refresh != null && "1".equals(refresh)) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;

            case R.id.txt_right:
                try {
                    // Only asks the page to start sharing by sending "openShare". An unset
                    // shareCallback or a failing apply ends in the catch, which prints the stack
                    // trace.
                    shareCallback.setPermanent(true);
                    ShareResult callbackObj = new ShareResult();
                    callbackObj.setResult("openShare");
                    shareCallback.apply(callbackObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Saves a full-page capture as sincerity_pic.png, overwriting the previous file, uploads it,
     * then shares the file and tells the page "shareSuccess". The user cannot dismiss
     * the loading dialog meanwhile; a failed capture or upload closes it.
     */
    public void saveAndSharePic() {
        try {
            loadingDialog.setDismissible(false);
            loadingDialog.show();
            // Creates the cache folder on first use. The result of mkdirs is not checked, so a
            // failure shows up as an exception from the stream below.
            File file = new File(ImageCacheDir.getImageCacheDir());
            if (!file.exists()) {
                file.mkdirs();
            }
            picPath = ImageCacheDir.getImageCacheDir() + File.separator + "sincerity_pic.png";
            FileOutputStream fos = new FileOutputStream(picPath);
            Bitmap screenShoot = captureWebView(webView);
            // PNG is lossless, so the quality value 100 has no effect. The bitmap is recycled
            // right after compressing because only the file is used from here on.
            screenShoot.compress(Bitmap.CompressFormat.PNG, 100, fos);
            screenShoot.recycle();
            fos.close();
            // Asks the media scanner to index the new file so that gallery apps list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + picPath)));
            ImageUploadApi request = new ImageUploadApi();
            // The upload response body is not read, and sharing uses the local file at picPath.
            request.uploadImage(picPath, new ResponseListener() {
                @Override
                public void onResponse(Object object) {
                    handleResponse((ApiResponse) object);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the dialog closes, and nothing is shared or reported to
                    // the page.
                    loadingDialog.dismiss();
                }

                public void handleResponse(ApiResponse<ImageInfo> response) {
                    loadingDialog.dismiss();
                    ShareHelper.getInstance().shareImage(getActivity(), new File(picPath));
                    try {
                        shareCallback.setPermanent(true);
                        ShareResult callbackObj = new ShareResult();
                        callbackObj.setResult("shareSuccess");
                        shareCallback.apply(callbackObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // A failure while capturing or writing closes the dialog, and no upload starts.
            loadingDialog.dismiss();
        }
    }

    private Bitmap captureWebView(View view) {
        if (view == null) {
            return null;
        }
        // The argument is only checked for null; the picture always comes from the webView field,
        // and it covers the whole content, not just the visible area.
        Picture picture = webView.capturePicture();
        // Example: a page 1080 px wide and 5000 px tall gives an ARGB_8888 bitmap of 1080 × 5000 ×
        // 4 = 21,600,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        picture.draw(canvas);
        return bitmap;
    }

    /**
     * Receives "openShare" from the share label and "shareSuccess" after an upload succeeds.
     */
    public void setShareCallback(JsCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * Lets anonymous listeners, where this means the listener itself, reach the activity.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * Target of the START_WEB_CALLBACK events handled by eventListener.
     */
    public void setStartCallback(JsCallback callback) {
        startCallback = callback;
    }
}
