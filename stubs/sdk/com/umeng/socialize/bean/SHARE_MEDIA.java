package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK (v4): the platforms of the share panel.
 */
public enum SHARE_MEDIA {
    /**
     * Only six platforms here; Umeng's own enum lists many more.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT
}
