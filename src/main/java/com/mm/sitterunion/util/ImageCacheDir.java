/*
 * Picks a directory for app files and creates it if it is missing: under external storage when
 * that is mounted, otherwise in the app's private storage.
 */
package com.mm.sitterunion.util;

import android.content.Context;
import android.os.Environment;

import com.mm.sitterunion.application.BabysitterApplication;

import java.io.File;

public class ImageCacheDir {
    private ImageCacheDir() {
    }

    public static String getStorageDir(String dirName) {
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The external path sits in a shared folder on external storage, not in app-specific
            // storage.
            path = Environment.getExternalStorageDirectory().getPath() + "/smartcard/" + dirName;
        } else {
            path = BabysitterApplication.getInstance().getDir(dirName, Context.MODE_PRIVATE).getPath();
        }

        File dir = new File(path);
        if (!dir.exists()) {
            // The mkdirs result is not checked, so the path is returned even if creation failed.
            dir.mkdirs();
        }
        return path;
    }

    public static String getImageCacheDir() {
        return getStorageDir("cacheImage");
    }
}
