package com.mm.sitterunion.util;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * Starts the push SDK for the app.
 */
public class PushManager2 {
    private static final PushManager2 instance = new PushManager2();

    public static PushManager2 getInstance() {
        return instance;
    }

    public void init(Context context) {
        PushManager.getInstance().initialize(context.getApplicationContext());
    }
}
