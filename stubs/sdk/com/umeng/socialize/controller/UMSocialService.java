package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SnsPostListener;
import com.umeng.socialize.media.UMediaObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng share SDK (v4): keeps what is to be shared, one content of each kind,
 * and records that the share panel was opened. It shares nowhere: only a test's own call to
 * completeShare reports a share to the panel's listener.
 */
public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    /** The contents of the panel by their class, the last set of each. */
    public final Map<Class<?>, UMediaObject> shareMedia = new LinkedHashMap<Class<?>, UMediaObject>();
    /** The activity that opened the panel last, or null while it was never opened. */
    public Activity openedBy;
    private SnsPostListener postListener;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia.put(media.getClass(), media);
    }

    /**
     * Only records the activity and listener. The real Umeng service opens its share panel here,
     * while this one reports a share only when completeShare is called.
     */
    public void openShare(Activity activity, SnsPostListener listener) {
        openedBy = activity;
        postListener = listener;
    }

    /** The user shares to the platform from the open panel, with the status code of the result. */
    public void completeShare(SHARE_MEDIA platform, int statusCode) {
        if (postListener != null) {
            postListener.onStart(platform);
            postListener.onComplete(platform, statusCode);
        }
    }
}
