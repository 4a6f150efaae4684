/*
 * Static entry points through which page script reaches native features. Each method takes the
 * WebView that ran the script and reads its Context. It then either acts on app-wide singletons
 * (user session, activity stack, cache, share helper) or, after an instanceof check, forwards to a
 * method of the specific hosting Activity. When the context is not a type a method checks for,
 * that method does nothing or returns its fallback. Results that need user input go back later
 * through the JsCallback handed to an activity, listener or ApproveActivity; only getUserInfo,
 * getCacheSize and uploadImg return a value.
 */
package com.mm.sitterunion.web;

import android.app.Activity;
import android.webkit.WebView;

import com.mm.sitterunion.api.UserApi;
import com.mm.sitterunion.webview.JsCallback;
import com.mm.sitterunion.dialog.CustomDatePickerDialog;
import com.mm.sitterunion.model.ImageInfo;
import com.mm.sitterunion.model.WebUserInfo;
import com.mm.sitterunion.util.CacheUtils;
import com.mm.sitterunion.util.RequestUtils;
import com.mm.sitterunion.util.UserManager;
import com.mm.sitterunion.util.ActivityStack;
import com.mm.sitterunion.ui.login.LoginActivity;
import com.mm.sitterunion.ui.common.ApproveActivity;
import com.mm.sitterunion.ui.web.SaveSincerityPicWebActivity;
import com.mm.sitterunion.ui.web.SharePicWebActivity;
import com.mm.sitterunion.ui.web.ShareWebActivity;
import com.mm.sitterunion.ui.web.WebActivity;
import com.mm.sitterunion.ui.BaseActivity;

import mm.umeng.ShareHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * web接口的桥接，用于JS调用Android原生接口
 */
public class WebBridge {

    /**
     * 取用户信息
     *
     * @param webView
     *            加载脚本的WebView实例
     */
    public static WebUserInfo getUserInfo(WebView webView) {
        // A WebUserInfo is returned in every case. With no logged-in user, the ID and number stay
        // unset and only setApiKey runs.
        WebUserInfo userInfo = new WebUserInfo();
        if (UserManager.getInstance().getUser() != null) {
            userInfo.setId(UserManager.getInstance().getUser().getId());
            userInfo.setNo(UserManager.getInstance().getUser().getNo());
        }
        userInfo.setApiKey("YOUR_API_KEY");
        return userInfo;
    }

    /**
     * 退出登录
     *
     * @param webView
     *            加载脚本的WebView实例
     */
    public static void logout(WebView webView) {
        // 注销CID
        UserApi api = new UserApi();
        // The user ID is read here, before UserManager.logout below clears the session, and is
        // sent with an empty CID string. The cast requires the WebView's context to be a
        // BaseActivity; otherwise it throws ClassCastException before anything is cleared.
        api.saveUserCid(UserManager.getInstance().getUserId(), "",
                RequestUtils.wrapWithErrorHandler((BaseActivity) webView.getContext(), new LogoutCallback()));
        // 清除栈中的所有Activity
        ActivityStack.getInstance().clearAll();
        // 清除用户信息
        UserManager.getInstance().logout();
    }

    /**
     * 根据URL打开另一个H5页面
     *
     * @param webView
     *            加载脚本的WebView实例
     */
    public static void startWebActivity(WebView webView, String url, String title) {
        if (url != null && !"".equals(url)) {
            WebActivity.start(webView.getContext(), url, title);
        } else {
            // URL为空时也打开WebActivity
            WebActivity.start(webView.getContext(), url, title);
        }
    }

    /**
     * 关闭当前页面，回退上一页面
     */
    public static void goBack(WebView webView) {
        // finish runs only for an Activity context; any other context leaves the page open.
        if (webView.getContext() instanceof Activity) {
            ((Activity) webView.getContext()).finish();
        }
    }

    /**
     * 关闭当前页面，回退上一页面,并带回数据
     */
    public static void goBack(WebView webView, int resultCode) {
        if (webView.getContext() instanceof Activity) {
            Activity activity = (Activity) webView.getContext();
            // setResult must come before finish so that the caller's onActivityResult receives
            // resultCode.
            activity.setResult(resultCode);
            activity.finish();
        }
    }

    /**
     * 获取缓存大小
     */
    public static String getCacheSize(WebView webView) {
        // Measures the app's cache directory through CacheUtils. A non-Activity context and any
        // exception both fall back to the literal "0KB".
        if (webView.getContext() instanceof Activity) {
            try {
                return CacheUtils.getFolderSizeText(webView.getContext().getCacheDir());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "0KB";
    }

    /**
     * 清除缓存
     */
    public static void clareCache(WebView webView) {
        // Both steps share one try block, so an exception while clearing the cache directory skips
        // clearing the shared preferences.
        if (webView.getContext() instanceof Activity) {
            try {
                // 清除缓存
                CacheUtils.clearCacheDir(webView.getContext());
                // 清除配置文件
                CacheUtils.clearSharedPrefs(webView.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开登录页
     */
    public static void login(WebView webView) {
        // Nothing happens unless the context is an Activity, because startForResult needs one to
        // deliver the result.
        if (webView.getContext() instanceof Activity) {
            // 清除用户信息
            UserManager.getInstance().logout();
            // The local user is cleared before the login page opens. The result arrives under
            // WebActivity.REQUEST_CODE, on which WebActivity reloads the page.
            LoginActivity.startForResult((Activity) webView.getContext(), WebActivity.REQUEST_CODE);
        }
    }

    /**
     * 分享
     */
    public static void share(WebView webView,JSONObject jsonObject){
        try {
            // All four keys must be present. getString throws JSONException for a missing key,
            // which is caught and printed, so no share happens. Note that the key shareurl is
            // lower-case. A non-Activity context throws ClassCastException and is caught the same
            // way.
            ShareHelper.getInstance().share((Activity) webView.getContext(), jsonObject.getString("shareTitle"),
                    jsonObject.getString("content"), jsonObject.getString("shareImage"),jsonObject.getString("shareurl"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 上传图片
     * @param webView WebView
     */
    public static ImageInfo uploadImg(WebView webView,int maxCount,JsCallback jsCallback){
      // Only a WebActivity host opens the chooser, passing jsCallback and maxCount.
      if(webView.getContext() instanceof WebActivity){
          WebActivity webActivity = (WebActivity)webView.getContext();
          webActivity.showChooser(jsCallback,maxCount);

      }

      // A fresh ImageInfo is returned whether or not a chooser opened; it carries nothing from the
      // chooser.
      return new ImageInfo();
    }

    /**
     * 显示日期选择框
     */
    public static void showDateDialog(WebView webView, String oldTime, final long minTimestamp, final long maxTimestamp,
                                      final  JsCallback jsCallback) {
        if (webView.getContext() instanceof Activity) {
            // The same yyyy-MM-dd format parses oldTime and, through JsDateSetListener, formats
            // the picked date, so the page gets back the format it sent.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            // A null, empty or unparseable oldTime leaves the calendar on the current date,
            // because parse errors are swallowed.
            if (oldTime != null && !"".equals(oldTime)) {
                try {
                    calendar.setTime(format.parse(oldTime));
                } catch (Exception e) {
                }
            }

            // Calendar.MONTH is zero-based, matching the month argument the picker expects, so no
            // offset is applied.
            CustomDatePickerDialog datePickerDialog = new CustomDatePickerDialog(webView.getContext(),
                    new JsDateSetListener(jsCallback, format), calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // A bound of 0 means no limit and is left unset. Any other value is passed to the
            // DatePicker as epoch milliseconds.
            if (0L != minTimestamp) {
                datePickerDialog.getDatePicker().setMinDate(minTimestamp);
            }
            if (0L != maxTimestamp) {
                datePickerDialog.getDatePicker().setMaxDate(maxTimestamp);
            }
            datePickerDialog.show();
        }
    }

    /**
     * 显示图片选择框
     */
    public static void showChooser(WebView webView, JsCallback jsCallback, int maxCount) {
        if (webView.getContext() instanceof WebActivity) {
            ((WebActivity) webView.getContext()).showChooser(jsCallback, maxCount);
        }
    }

    /**
     * 设置收到START_WEB_CALLBACK事件时调用的回调
     */
    public static void setCallback(WebView webView, JsCallback jsCallback) {
        if (webView.getContext() instanceof WebActivity) {
            ((WebActivity) webView.getContext()).setCallback(jsCallback);
        }
    }

    /**
     * 设置右按钮的回调
     */
    public static void setSharedCallback(WebView webView, JsCallback jsCallback) {
        if (webView.getContext() instanceof WebActivity) {
            // The instanceof check guards a static call. WebActivity.setSharedCallback is called
            // on the class, not on the activity instance just checked.
            WebActivity.setSharedCallback(jsCallback);
        }
    }

    /**
     * 多图选择
     */
    public static void openImageSelector(WebView webView, JsCallback jsCallback, int maxCount) {
        // Hosts are tried in order. A context that is neither WebActivity nor ShareWebActivity
        // ignores the call.
        if (webView.getContext() instanceof WebActivity) {
            ((WebActivity) webView.getContext()).openImageSelector(jsCallback, maxCount);
        } else if (webView.getContext() instanceof ShareWebActivity) {
            ((ShareWebActivity) webView.getContext()).openImageSelector(jsCallback, maxCount);
        }
    }

    /**
     * 选择照片
     */
    public static void choosePhoto(WebView webView, JsCallback jsCallback, int maxCount) {
        // Only SharePicWebActivity and SaveSincerityPicWebActivity handle this, and selectImages
        // accepts the same two host types.
        if (webView.getContext() instanceof SharePicWebActivity) {
            ((SharePicWebActivity) webView.getContext()).choosePhoto(jsCallback, maxCount);
        } else if (webView.getContext() instanceof SaveSincerityPicWebActivity) {
            ((SaveSincerityPicWebActivity) webView.getContext()).choosePhoto(jsCallback, maxCount);
        }
    }

    /**
     * 多图选择
     */
    public static void selectImages(WebView webView, JsCallback jsCallback, int maxCount) {
        if (webView.getContext() instanceof SharePicWebActivity) {
            ((SharePicWebActivity) webView.getContext()).selectImages(jsCallback, maxCount);
        } else if (webView.getContext() instanceof SaveSincerityPicWebActivity) {
            ((SaveSincerityPicWebActivity) webView.getContext()).selectImages(jsCallback, maxCount);
        }
    }

    /**
     * 设置分享结果的回调
     */
    public static void setShareCallback(WebView webView, JsCallback jsCallback) {
        // ShareWebActivity and SaveSincerityPicWebActivity each receive the callback; any other
        // host drops it.
        if (webView.getContext() instanceof ShareWebActivity) {
            ((ShareWebActivity) webView.getContext()).setShareCallback(jsCallback);
        } else if (webView.getContext() instanceof SaveSincerityPicWebActivity) {
            ((SaveSincerityPicWebActivity) webView.getContext()).setShareCallback(jsCallback);
        }
    }

    /**
     * 设置开始的回调
     */
    public static void setStartCallback(WebView webView, JsCallback jsCallback) {
        if (webView.getContext() instanceof SaveSincerityPicWebActivity) {
            ((SaveSincerityPicWebActivity) webView.getContext()).setStartCallback(jsCallback);
        }
    }

    /**
     * 保存并分享页面图片
     */
    public static void saveAndSharePic(WebView webView) {
        if (webView.getContext() instanceof SaveSincerityPicWebActivity) {
            ((SaveSincerityPicWebActivity) webView.getContext()).saveAndSharePic();
        }
    }

    /**
     * 设置收到START_WEB_CALLBACK事件时调用的回调
     */
    public static void setWebCallback(WebView webView, JsCallback jsCallback) {
        // This accepts ShareWebActivity and SharePicWebActivity, while setCallback targets only
        // WebActivity, so a page must call the variant that matches its host.
        if (webView.getContext() instanceof ShareWebActivity) {
            ((ShareWebActivity) webView.getContext()).setWebCallback(jsCallback);
        } else if (webView.getContext() instanceof SharePicWebActivity) {
            ((SharePicWebActivity) webView.getContext()).setWebCallback(jsCallback);
        }
    }

    /**
     * 显示分享菜单
     */
    public static void showShareMenu(WebView webView, JsCallback jsCallback, int index) {
        if (webView.getContext() instanceof ShareWebActivity) {
            ((ShareWebActivity) webView.getContext()).showShareMenu(jsCallback, index);
        }
    }

    /**
     * 设置分享内容
     */
    public static void setShareContent(WebView webView, String content, String imageUrl, String shareUrl, String contentTitle) {
        // ShareWebActivity is the only host for setShareContent, showShareMenu and setAutoRefresh;
        // other hosts ignore them.
        if (webView.getContext() instanceof ShareWebActivity) {
            ((ShareWebActivity) webView.getContext()).setShareContent(content, imageUrl, shareUrl, contentTitle);
        }
    }

    /**
     * 设置是否自动刷新
     */
    public static void setAutoRefresh(WebView webView, boolean refresh) {
        if (webView.getContext() instanceof ShareWebActivity) {
            ((ShareWebActivity) webView.getContext()).setAutoRefresh(refresh);
        }
    }

    /**
     * 身份认证
     */
    public static void approve(WebView webView, JsCallback jsCallback) {
        // Unlike the other methods, this one checks no context type. Any context is passed to
        // ApproveActivity.start together with jsCallback.
        ApproveActivity.start(webView.getContext(), jsCallback);
    }
}
