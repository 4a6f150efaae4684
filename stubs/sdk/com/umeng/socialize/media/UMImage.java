package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the Umeng share SDK (v4): an image to share, by its address (a file's too).
 */
public class UMImage extends UMediaObject {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, File file) {
        this.url = Uri.fromFile(file).toString();
    }

    public String getUrl() {
        return url;
    }
}
