/*
 * Info logging under the fixed tag mm, switched on or off at runtime through a static flag that
 * starts on.
 */
package com.mm.sitterunion.util;

import android.util.Log;

public class LogUtils {
    private final static String TAG = "mm";
    private static boolean enabled = true;

    private LogUtils() {
    }

    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    public static void logInfo(String msg) {
        if (enabled)
            Log.i(TAG, msg);
    }

}
