package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share SDK (v4): hears of a share from the panel, the platform chosen
 * and how it ended (statusCode 200: shared).
 */
public interface SnsPostListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int statusCode);
}
