package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for the Umeng share SDK (v4): the content shared to one platform.
 */
public class WeiXinShareContent extends BaseShareContent {
}
