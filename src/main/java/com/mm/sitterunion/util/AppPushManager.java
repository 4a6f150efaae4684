/*
 * Holds one eagerly created instance. init passes the push SDK the application context of whatever
 * Context it receives, so calling it from an activity or a service has the same effect.
 */
package com.mm.sitterunion.util;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * Starts the push SDK for the app.
 */
public class AppPushManager {
    private static final AppPushManager instance = new AppPushManager();

    public static AppPushManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        PushManager.getInstance().initialize(context.getApplicationContext());
    }
}
