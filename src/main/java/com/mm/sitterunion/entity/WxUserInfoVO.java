/*
 * Serializable WeChat profile: the unionid identifying the user, the nickname and the head image
 * URL.
 */
package com.mm.sitterunion.entity;

import java.io.Serializable;

/**
 * The WeChat user that signed in, as WeChat gives it.
 */
public class WxUserInfoVO implements Serializable {
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
