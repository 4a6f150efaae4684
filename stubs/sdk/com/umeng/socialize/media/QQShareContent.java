package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK (v4): the content shared to one platform.
 */
public class QQShareContent extends BaseShareContent {
}
