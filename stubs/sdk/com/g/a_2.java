package com.g;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the identity-certification SDK (a device SDK that certifies the person of a bizNo):
 * a certification it starts ends, on the main thread, as not passed (error code 1), unless a
 * test's own call to passNext() says the next one passes. The certifications that passed are
 * remembered, as the certification service would tell the merchant's server.
 */
public class a_2 {
    private static final a_2 instance = new a_2();
    private static final Set<String> passed = Collections.synchronizedSet(new HashSet<String>());
    private static boolean passNext;
    private b listener;

    public static a_2 a() {
        return instance;
    }

    public void a(b listener) {
        this.listener = listener;
    }

    public void a(Activity activity, String bizNo, String merchantId, Map<String, String> extParams) {
        final boolean pass = passNext;
        passNext = false;
        if (pass) {
            passed.add(bizNo);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(false, pass, pass ? 0 : 1);
                }
            }
        });
    }

    /** A test's own call: the next certification passes. */
    public static void passNext() {
        passNext = true;
    }

    /** Whether the certification of this bizNo passed. */
    public static boolean hasPassed(String bizNo) {
        return passed.contains(bizNo);
    }
}
