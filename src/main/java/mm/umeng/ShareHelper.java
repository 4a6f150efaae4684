package mm.umeng;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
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

/**
 * Single shared wrapper around one UMSocialService. The SDK is configured lazily on the first
 * share, because the handlers need an Activity.
 */
public class ShareHelper {

    private static ShareHelper instance = new ShareHelper();
    private UMSocialService socialService;
    /**
     * Set only at the end of configureSdk. Later shares reuse the handlers built with the first
     * caller's Activity.
     */
    private boolean configured = false;

    private ShareHelper() {
        socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    public static ShareHelper getInstance() {
        return instance;
    }

    private void configureSdk(Activity context) {
        UMWXHandler wxHandler = new UMWXHandler(context, WeChatKeys.appId, WeChatKeys.appSecret);
        wxHandler.addToSocialSDK();
        wxHandler.showCompressToast(false);
        // This second WeChat handler with setToCircle(true) registers the Moments target
        // separately from WeChat chat.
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
        // onActivityResult looks up the Sina SSO handler by request code.
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());
        socialService.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
        configured = true;
    }

    /**
     * @param title   分享标题
     * @param content 分享内容
     * @param icon    分享图标
     * @param target  分享跳转目标
     */
    public void share(Activity context, String title, String content, String icon,
                      String target) {
        // Configuration runs once, using this call's Activity.
        if (!configured) {
            configureSdk(context);
        }
        // One image object is shared by all five platform contents.
        UMImage shareIcon = new UMImage(context, icon);
        //微信分享信息
        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        weiXinShareContent.setShareContent(content);
        weiXinShareContent.setTitle(title);
        weiXinShareContent.setTargetUrl(target);
        weiXinShareContent.setShareImage(shareIcon);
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
        // Sina gets no title or target URL, so the link is appended to the text after a full-width
        // comma. For example, "Hi" and "t" become "Hi，t".
        sinaShareContent.setShareContent(content + '，' + target);
        sinaShareContent.setShareImage(shareIcon);
        socialService.setShareMedia(sinaShareContent);
        socialService.openShare(context, false);
    }

    /**
     * The hosting Activity must forward its results here so SSO authorization can finish. Request
     * codes with no registered handler are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
