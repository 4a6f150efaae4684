package com.mm.sitterunion.util;

import android.util.Base64;

import com.google.gson.JsonArray;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AppUtils {
    private AppUtils() {
    }

    /**
     * The images at the paths, for a page: a JSON array of their contents in Base64.
     */
    public static String convertImages(ArrayList<String> paths) throws IOException {
        JsonArray images = new JsonArray();
        for (String path : paths) {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                StreamUtils.copyStream(in, out);
            } finally {
                in.close();
            }
            images.add(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        }
        return images.toString();
    }
}
