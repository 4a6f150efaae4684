/*
 * Wraps one Umeng social service to open a share panel for WeChat, WeChat Moments, QQ, QZone and
 * Sina Weibo. Each share entry point registers the platform handlers on first use. It then sets
 * the content for each platform on the shared service and opens the panel. The custom report entry
 * is added or removed on the service config before every open, so the last share call decides
 * whether the entry shows. The hosting activity must forward onActivityResult so that single
 * sign-on callbacks reach their handler.
 */
package mm.umeng;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SnsPostListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;

public class ShareHelper {

    private static final String REPORT = "举报";
    /**
     * Created eagerly as the only instance, so all callers share one service and one configured
     * flag, and a later call sees the custom platforms and share media an earlier one left behind.
     */
    private static ShareHelper instance = new ShareHelper();
    private UMSocialService socialService;
    /**
     * Set once configureSdk has finished and never reset, so the handlers are built with the first
     * Activity passed in and are not registered again.
     */
    private boolean configured = false;

    private ShareHelper() {
        // Fetches the service under a fixed descriptor; every method below works on this one
        // instance and its config.
        socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    public static ShareHelper getInstance() {
        return instance;
    }

    private void configureSdk(Activity context) {
        UMWXHandler wxHandler = new UMWXHandler(context, WeChatKeys.appId, WeChatKeys.appSecret);
        wxHandler.addToSocialSDK();
        wxHandler.showCompressToast(false);
        // A second handler with the same keys is switched to Moments by setToCircle(true), so
        // Moments gets its own panel entry apart from chat.
        UMWXHandler circleHandler = new UMWXHandler(context, WeChatKeys.appId,
                WeChatKeys.appSecret);
        circleHandler.setToCircle(true);
        circleHandler.addToSocialSDK();
        circleHandler.showCompressToast(false);
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context, WeChatKeys.qqAppId,
                WeChatKeys.qqAppKey);
        qqSsoHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(context, WeChatKeys.qqAppId,
                WeChatKeys.qqAppKey);
        qZoneSsoHandler.addToSocialSDK();
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());
        socialService.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
        // Set only after every handler is registered; if a step above throws, the flag stays false
        // and the next share call retries the whole setup.
        configured = true;
    }

    public void share(Activity context, String title, String content, String icon, String target) {
        share(context, title, content, icon, target, null);
    }

    /**
     * As share; the listener hears which platform the user chose and how the share ended.
     */
    public void share(Activity context, String title, String content, String icon, String target,
                      ShareListener listener) {
        // Drops any report entry left on the shared config by an earlier shareWithReport call.
        socialService.getConfig().removeCustomPlatform(REPORT);
        open(context, title, content, icon, target, listener);
    }

    /**
     * As share with a listener, and the panel also offers "举报", which calls listener.report().
     */
    public void shareWithReport(Activity context, String title, String content, String icon, String target,
                                final ShareListener listener) {
        // Adds a new custom platform on each call, so the listener must not be null here, because
        // clicking the entry calls listener.report().
        socialService.getConfig().addCustomPlatform(new CustomPlatform(REPORT, new CustomPlatform.OnClickListener() {
            @Override
            public void onClick() {
                listener.report();
            }
        }));
        open(context, title, content, icon, target, listener);
    }

    public void shareImage(Activity context, File image) {
        shareImage(context, new UMImage(context, image));
    }

    public void shareImage(Activity context, String imageUrl) {
        shareImage(context, new UMImage(context, imageUrl));
    }

    private void shareImage(Activity context, UMImage image) {
        if (!configured) {
            configureSdk(context);
        }
        // Image shares never show the report entry, whatever the previous call added.
        socialService.getConfig().removeCustomPlatform(REPORT);
        socialService.setShareMedia(image);
        // No listener is passed, so image shares report no click, success or cancel.
        socialService.openShare(context, null);
    }

    /**
     * @param title   分享标题
     * @param content 分享内容
     * @param icon    分享图标
     * @param target  分享跳转目标
     */
    private void open(Activity context, String title, String content, String icon,
                      String target, final ShareListener listener) {
        if (!configured) {
            configureSdk(context);
        }
        // One icon object is reused for all five platform contents.
        UMImage shareIcon = new UMImage(context, icon);
        //微信分享信息
        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        weiXinShareContent.setShareContent(content);
        weiXinShareContent.setTitle(title);
        weiXinShareContent.setTargetUrl(target);
        weiXinShareContent.setShareImage(shareIcon);
        // Each content type targets one platform, and all five are set on the same service before
        // the panel opens.
        socialService.setShareMedia(weiXinShareContent);
        // 朋友圈分享信息
        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setShareContent(content);
        circleShareContent.setTitle(title);
        circleShareContent.setTargetUrl(target);
        circleShareContent.setShareImage(shareIcon);
        socialService.setShareMedia(circleShareContent);
        // QQ分享内容
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content);
        qqShareContent.setTitle(title);
        qqShareContent.setTargetUrl(target);
        qqShareContent.setShareImage(shareIcon);
        socialService.setShareMedia(qqShareContent);
        // QQ空间分享内容
        QZoneShareContent qzoneShareContent = new QZoneShareContent();
        qzoneShareContent.setShareContent(content);
        qzoneShareContent.setTitle(title);
        qzoneShareContent.setTargetUrl(target);
        qzoneShareContent.setShareImage(shareIcon);
        socialService.setShareMedia(qzoneShareContent);
        // 新浪微博分享信息
        SinaShareContent sinaShareContent = new SinaShareContent();
        // Sina content gets no title or target URL, so the target is appended to the text after a
        // full-width comma; content "Hi" with target "t" gives "Hi，t".
        sinaShareContent.setShareContent(content + '，' + target);
        sinaShareContent.setShareImage(shareIcon);
        socialService.setShareMedia(sinaShareContent);
        // A null listener gives a null callback, so the plain share overload receives no events.
        socialService.openShare(context, listener == null ? null : new SnsPostListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                // Reports the chosen platform by its enum name when the share starts.
                listener.click(platform.toString());
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int statusCode) {
                // Only status 200 counts as success; any other code goes to cancel, so callers
                // cannot tell a failure from a cancel by the user.
                if (statusCode == 200) {
                    listener.success(platform.toString());
                } else {
                    listener.cancel(platform.toString());
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code selects the SSO handler; codes that match none are ignored, so any
        // activity result may be forwarded here.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * What becomes of a share: the platform chosen, a share done or given up, or a report.
     */
    public interface ShareListener {
        void success(String platform);

        /**
         * Called only from the custom entry that shareWithReport adds.
         */
        void report();

        void cancel(String platform);

        void click(String platform);
    }
}
