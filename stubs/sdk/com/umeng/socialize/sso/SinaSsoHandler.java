package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng share SDK (v4): a platform's sign-in. Nothing signs in here.
 */
public class SinaSsoHandler extends UMSsoHandler {

    @Override
    public int getRequestCode() {
        return 5650;
    }
}
