package com.mm.sitterunion.util;

import android.widget.ImageView;

import com.c.a.b.c_2;
import com.c.a.b.d_2;

public class ImageLoaderUtils {
    private ImageLoaderUtils() {
    }

    /**
     * The same defResId goes to three option setters; the two-argument form passes 0.
     */
    public static void displayImage(String url, ImageView imageView, int defResId) {
        d_2.a().a(url, imageView, buildOptions(defResId));
    }

    public static void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, 0);
    }

    /**
     * A new options object is built on every call.
     */
    public static c_2 buildOptions(int defResId) {
        return new c_2.a_2()
                .b(true)
                .d(true)
                .b(defResId)
                .c(defResId)
                .d(defResId)
                .d();
    }
}
