/*
 * Static helpers over a private SharedPreferences file named default_data, reached through the
 * application instance; ImagePicker stores its pending camera path here.
 */
package com.mm.sitterunion.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.sitterunion.application.BabysitterApplication;

public class DefaultPrefs {
    private static final String DEFAULT_PREFS_NAME = "default_data";

    private DefaultPrefs() {
    }

    public static void putString(String key, String value) {
        // commit writes synchronously and blocks the calling thread until the file is saved.
        getPrefs().edit().putString(key, value).commit();
    }

    public static String getString(String key, String def) {
        return getPrefs().getString(key, def);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public static boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    /**
     * Looked up on every call; the platform returns the same cached SharedPreferences object for a
     * given name.
     */
    private static SharedPreferences getPrefs() {
        BabysitterApplication app = BabysitterApplication.getInstance();
        return app.getSharedPreferences(DEFAULT_PREFS_NAME, Context.MODE_PRIVATE);
    }
}
