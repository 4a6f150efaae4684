/*
 * Hosts one web page in a WebView set up by WebViewManager, under a title bar whose title,
 * right-button label and visibility come from the launching intent. A page script starts an image
 * pick through showChooser or openImageSelector, both of which store pendingCallback. A single
 * pick through choiceDialog is uploaded and the returned ImageInfo is applied. Multi-selector
 * picks return under request code 9001 and are read into a Base64 JSON array on a worker thread,
 * then applied back on the main thread. globalListener, registered in onCreate and unregistered in
 * onDestroy, reloads the page or applies share results to the callback from setCallback.
 */
package com.mm.sitterunion.ui.web;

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
import com.mm.sitterunion.api.ImageUploadApi;
import com.mm.sitterunion.common.LoadingDialogHelper;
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

/**
 * Hosts a page set up by WebViewManager. It picks and uploads images for a pending JS callback,
 * forwards global events to a JS callback and can hand the back key to a listener.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 设置当前Callback用于分享页面获取结果分享使用
     */
    private static JsCallback sharedCallback;
    /**
     * Used by startForResult. When a WebActivity started another one this way and gets RESULT_OK
     * back under this code, it reloads its own page.
     */
    public static final int REQUEST_CODE = 100;
    /**
     * 标题
     */
    private String title;
    /**
     * 右按钮文字
     */
    private String butName;
    /**
     * 网址
     */
    private String url;
    /**
     * 是否隐藏标题栏
     */
    private boolean hideBar;
    /**
     * 选择图片
     */
    private PhotoDialog choiceDialog;
    /**
     * 弹出的上传提示
     */
    private LoadingDialogHelper loadingDialog;
    /**
     * 页面标题
     */
    private TextView titleView;
    /**
     * 托管在Activity里的页面
     */
    private WebView webView;
    /**
     * 等待图片上传成功之后的Callback函数
     */
    private JsCallback pendingCallback;
    /**
     * 由选中的图片转换得到的结果
     */
    private String imagesJson;
    /**
     * 选中的图片
     */
    private ArrayList<String> selectedImages;

    /**
     * 左按钮
     */
    private ImageView leftButton;

    /**
     * 右按钮
     */
    private TextView rightButton;

    /**
     * When non-null, the back key is passed to this listener instead of the default handling.
     */
    private BackPressedListener backListener;
    // 用于回到主线程执行回调
    private Handler handler = new Handler();

    // 收到START_WEB_CALLBACK事件时调用的回调
    private JsCallback webCallback;

    /**
     * Created in initViews. onActivityResult reads and clears its pending file-chooser message for
     * request code 101.
     */
    private WebViewManager webHelper;

    /**
     * context is cast to Activity, so passing any other Context throws ClassCastException. No
     * title extra is set, so the bar shows no title until the page reports one. The result returns
     * to the caller under REQUEST_CODE.
     */
    public static void startForResult(Context context, String url, String butName) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("butName", butName);
        intent.putExtra("hideBar", false);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * No butName or hideBar extra is sent, so the right button stays hidden and getBoolean yields
     * false, keeping the bar shown.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removed again in onDestroy, so the stack holds this activity exactly while it is alive.
        ActivityStack.getInstance().push(this);
        // Created before initViews, which sets its selection callback.
        choiceDialog = new PhotoDialog(this);
        setContentView(R.layout.activity_web);
        // Paired with unregister in onDestroy; without that the manager would keep calling into a
        // destroyed activity.
        UserManager.getInstance().register(globalListener);
        // initData must run before initViews, which reads hideBar, url and title.
        initData();
        initViews();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        // When hideBar is set the page title and both buttons are still created, but they are not
        // visible.
        if (hideBar) {
            findView(R.id.my_action_bar).setVisibility(View.GONE);
        }
        GifView gifView = (GifView) findView(R.id.loading_gif);
        gifView.setGifImage(R.mipmap.webloading);
        webView = (WebView) findView(R.id.web_view);

        webHelper = new WebViewManager();
        // The page's own title, once reported, replaces the one from the intent.
        webHelper.configWebView(webView, this, true, new WebViewCallbacks.WebViewCallback() {
            /**
             * 设置标题
             */
            @Override
            public void setTitle(String title) {
                titleView.setText(title);
            }

            /**
             * 页面加载完成
             */
            @Override
            public void onPageFinished() {
                // loadLayout holds the animated GIF and covers the page between onPageStarted and
                // onPageFinished.
                findView(R.id.loadLayout).setVisibility(View.GONE);
            }

            /**
             * 页面开始加载
             */
            @Override
            public void onPageStarted() {
                findView(R.id.loadLayout).setVisibility(View.VISIBLE);
            }
        });

        // Set on the WebView itself so that getHitTestResult reflects the element under the press.
        webView.setOnLongClickListener(longClickListener);
        webView.loadUrl(url);

        leftButton = (ImageView) findView(R.id.img_left);
        leftButton.setOnClickListener(this);
        titleView = (TextView) findView(R.id.txt_title);
        titleView.setText(title);

        rightButton = (TextView) findView(R.id.txt_right);
        // TextUtils.isEmpty is true for null as well, so start(), which sends no butName, hides
        // the button.
        rightButton.setVisibility(TextUtils.isEmpty(butName) ? View.GONE : View.VISIBLE);
        // Shows the "butName" extra; tapping it runs the static sharedCallback.
        rightButton.setText(butName);
        rightButton.setOnClickListener(this);

        // A single image picked in the dialog goes straight to upload; its result reaches
        // pendingCallback in uploadImage.
        choiceDialog.setListener(new ImagePicker.PickListener() {
            @Override
            public void onImagePicked(String path) {
                uploadImage(path);
            }
        });
    }

    /**
     * 加载参数
     */
    @Override
    protected void initData() {
        // Without extras every field keeps its default, leaving url null and hideBar false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
            butName = extras.getString("butName");
            url = extras.getString("url");
            hideBar = extras.getBoolean("hideBar");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9001 is the request code used by openImageSelector.
        if (requestCode == 9001) {
            // A cancelled selection, or one with no pending callback, does nothing, and in that
            // case choiceDialog is not told either.
            if (resultCode == Activity.RESULT_OK && pendingCallback != null) {
                final LoadingDialogHelper loading = new LoadingDialogHelper(this, "加载中···");
                loading.show();
                // The selector returns the chosen file paths under "select_result"; they are kept
                // in a field because the worker thread reads them.
                selectedImages = data.getStringArrayListExtra("select_result");
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Image conversion runs off the main thread. The callback is
                                    // applied back on the main thread through handler, after 10
                                    // ms.
                                    imagesJson = AppUtils.convertImages(selectedImages);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Every apply path in this class except the share
                                                // button marks the callback permanent before
                                                // applying it.
                                                pendingCallback.setPermanent(true);
                                                pendingCallback.apply(imagesJson);
                                                // The loading dialog is hidden whether apply
                                                // succeeds or throws.
                                                loading.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                loading.dismiss();
                                            }
                                        }
                                    }, 10);
                                } catch (Exception e) {
                                    loading.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        }
                ).start();
            }
        } else {
            // Stays null unless a RESULT_OK result carries data with a Uri.
            Uri result = null;
            // Request 100 reloads the page on success. Request 101 hands the picked file (or null)
            // to the helper's upload message.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CODE:
                        webView.reload();
                        break;
                    case 101:
                        if (webHelper.getUploadMessage() != null) {
                            // Inside the RESULT_OK branch the resultCode test is always false, so
                            // result is data's Uri, or null when there is no data.
                            result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                            webHelper.getUploadMessage().onReceiveValue(result);
                            webHelper.clearUploadMessage();
                        }
                        break;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                switch (requestCode) {
                    case 101:
                        if (webHelper.getUploadMessage() != null) {
                            // resultCode is RESULT_CANCELED here, so result is always null.
                            // Answering with null still completes the page's pending file request.
                            result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                            webHelper.getUploadMessage().onReceiveValue(result);
                            webHelper.clearUploadMessage();
                        }
                        break;
                }
            }

           // Every result except 9001 is also given to choiceDialog, so it receives its own pick
           // results.
           choiceDialog.onActivityResult(requestCode, resultCode, data);
        }


    }

    // 全局事件监听器
    private UserManager.EventListener globalListener = new UserManager.EventListener() {

        // Called by UserManager for every event broadcast to registered listeners; only two event
        // types are acted on.
        @Override
        public void onEvent(UserManager.EventType eventType, Object result) {
            switch (eventType) {
                case REFRESH_WEB_VIEW:
                    // REFRESH_WEB_VIEW reloads whatever page is currently shown, not necessarily
                    // the url first loaded.
                    webView.reload();
                    break;
                // result must be a String. A failed cast or a failing apply is silently ignored.
                case START_WEB_CALLBACK:
                    // With no callback set through setCallback, START_WEB_CALLBACK events are
                    // dropped.
                    if (webCallback != null) {
                        try {
                            String json = (String) result;
                            // The raw string is wrapped in a ShareResult so the page receives an
                            // object rather than a bare string.
                            ShareResult shareResult = new ShareResult();
                            shareResult.setResult(json);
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
     * Installed on the WebView in initViews.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // A long press on an image or an image link offers a save dialog for its URL.
            // Returning false leaves the WebView's own long-press handling in place.
            final WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
            // Only image hits are acted on; text, plain links and other hit types pass through
            // untouched.
            int hitType = hitTestResult.getType();
            // 点图片长按
            if (WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE == hitType) {
                String url = hitTestResult.getExtra();
                SaveImageDialog dialog = new SaveImageDialog(WebActivity.this, url);
                dialog.show();
            } else if (WebView.HitTestResult.IMAGE_TYPE == hitType) {
                String url = hitTestResult.getExtra();
                SaveImageDialog dialog = new SaveImageDialog(WebActivity.this, url);
                dialog.show();
            }
            return false;
        }
    };

    /**
     * Passing null restores the default back-key behaviour.
     */
    public void setBackListener(BackPressedListener listener) {
        this.backListener = listener;
    }

    /**
     * 设置了backListener时，返回键交给它处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // There is no break outside the if, so without a listener the back key falls
                // through to the default handling.
                if (backListener != null) {
                    backListener.handleBack();
                    // Returning true consumes the event, so super never sees the back key while a
                    // listener is set.
                    result = true;
                    break;
                }
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * 上传图片
     */
    private void uploadImage(String path) {
        // Hidden on both the error and the response path.
        loadingDialog = new LoadingDialogHelper(this, "正在上传图片···");
        loadingDialog.show();
        // The response and error callbacks both dismiss the dialog held in the loadingDialog
        // field, so a second upload started before the first ends replaces the dialog the first
        // one will dismiss.
        new ImageUploadApi().uploadImage(path, RequestUtils.wrapWithErrorHandler(this, new ResponseListener<ApiResponse<ImageInfo>>() {
            @Override
            public void onResponse(ApiResponse<ImageInfo> result) {
                // Response handling is kept in a separate method on the same listener.
                handleResult(result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }

            public void handleResult(ApiResponse<ImageInfo> result) {
                loadingDialog.dismiss();
                // Applies to the callback stored by showChooser or openImageSelector. Results with
                // an empty file path are dropped.
                if (result != null && result.getData() != null && !TextUtils.isEmpty(result.getData().getFilePath())) {
                    pendingCallback.setPermanent(true);
                    try {
                        // Exceptions from apply are swallowed, so the page gets no signal that
                        // delivery failed.
                        pendingCallback.apply(result.getData());
                    } catch (Exception e) {
                    }
                }
            }
        }));
    }

    /**
     * 显示图片选择器
     */
    public void showChooser(JsCallback pendingCallback, int maxCount) {
        // Replaces any earlier pending callback; only the latest one receives the upload.
        this.pendingCallback = pendingCallback;
        // The limit is handed to the dialog before it is shown, so it applies to this pick.
        choiceDialog.setMaxCount(maxCount);
        choiceDialog.show();
    }

    /**
     * The selection returns to onActivityResult with request code 9001, at most maxCount images.
     */
    public void openImageSelector(JsCallback pendingCallback, int maxCount) {
        this.pendingCallback = pendingCallback;
        // showCamera lets the user take a new photo from the selector, and count caps how many
        // images it returns.
        MultiImageSelector.create(this)
                .showCamera(true)
                .count(maxCount)
                .start(this, 9001);
    }


    /**
     * 固定分享JS
     */
    public static void setSharedCallback(JsCallback jsCallback) {
        // Static, so it is shared by every instance and outlives the activity that set it.
        sharedCallback = jsCallback;
    }

    /**
     * 重写该方法，终止WebView的运行
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a failure before initViews assigned the WebView.
        if (webView != null) {
            // Loading is stopped before the WebView is destroyed.
            webView.stopLoading();
            // Child views are removed before destroy, which ends the WebView's use; it must not be
            // touched afterwards.
            webView.removeAllViews();
            webView.destroy();
        }
        // Runs after super.onDestroy, so during teardown the activity is still in ActivityStack
        // and still receives events.
        ActivityStack.getInstance().remove(this);
        UserManager.getInstance().unregister(globalListener);
    }

    @Override
    public void onClick(View view) {
        // img_left closes the page. txt_right applies to the static sharedCallback, so it reaches
        // whichever page set it last, which may be another instance's.
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.txt_right:
                try {
                    // Applies an empty ImageInfo to the page's callback, when it has set one.
                    if (sharedCallback != null) {
                        sharedCallback.apply(new ImageInfo());
                    }
                } catch (JsCallback.JsCallbackException e) {
                    // A failing callback is only logged; the button does nothing else.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 设置收到START_WEB_CALLBACK事件时调用的JS回调
     */
    public void setCallback(JsCallback jsCallback) {
        // Invoked by globalListener when a START_WEB_CALLBACK event arrives.
        this.webCallback = jsCallback;
    }

    //物理按键的响应

    /**
     * 物理按键处理器
     */
    public interface BackPressedListener {
        /**
         * Called from onKeyDown for every back key press while this listener is set.
         */
        public void handleBack();
    }

}
