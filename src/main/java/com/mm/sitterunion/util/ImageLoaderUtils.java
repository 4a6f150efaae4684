/*
 * Shows remote images through the Universal Image Loader singleton with memory and disk caching,
 * using one drawable for the loading, empty-URL and failure states.
 */
package com.mm.sitterunion.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderUtils {
    private ImageLoaderUtils() {
    }

    public static void displayImage(String url, ImageView imageView, int defResId) {
        ImageLoader.getInstance().displayImage(url, imageView, buildOptions(defResId));
    }

    public static void displayImage(String url, ImageView imageView) {
        // 0 means no placeholder resource for any of the three states.
        displayImage(url, imageView, 0);
    }

    public static DisplayImageOptions buildOptions(int defResId) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(defResId)
                .showImageForEmptyUri(defResId)
                .showImageOnFail(defResId)
                .build();
    }
}
