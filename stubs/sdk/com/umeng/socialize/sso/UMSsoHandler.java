package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for the Umeng share SDK (v4): a platform's sign-in, which finishes in an activity
 * result under its request code. Nothing signs in here.
 */
public abstract class UMSsoHandler {

    /** The request code of its sign-in result; -1 for a platform that has none. */
    public int getRequestCode() {
        return -1;
    }

    /**
     * Empty; the real handler registers its platform here.
     */
    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
