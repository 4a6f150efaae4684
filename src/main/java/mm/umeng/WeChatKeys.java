/*
 * Holds the keys that ShareHelper.configureSdk passes to the WeChat and QQ handlers.
 */
package mm.umeng;

public interface WeChatKeys {

    String appId = "YOUR_WECHAT_APP_ID";
    String appSecret = "YOUR_WECHAT_APP_SECRET";
    String qqAppId = "";
    String qqAppKey = "";
}
