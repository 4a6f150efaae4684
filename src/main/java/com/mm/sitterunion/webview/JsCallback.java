/*
 * Holds a page function's queue index and runs it again by loading a javascript: URL into the
 * WebView that handed it over. The view is held weakly, so a kept callback does not keep a closed
 * page alive; once the view is collected, apply throws JsCallbackException.
 */
package com.mm.sitterunion.webview;

import android.webkit.WebView;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

/**
 * A function that a page passed to a bridge method. apply calls it in the page with the given
 * arguments, each as JSON (beans through Gson). The page forgets a callback after its first call
 * unless it is made permanent.
 */
public class JsCallback {
    private final WeakReference<WebView> webViewRef;
    private final String injectedName;
    private final int index;
    private boolean permanent;

    public JsCallback(WebView view, String injectedName, int index) {
        this.webViewRef = new WeakReference<WebView>(view);
        this.injectedName = injectedName;
        this.index = index;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public void apply(Object... args) throws JsCallbackException {
        WebView view = webViewRef.get();
        if (view == null) {
            throw new JsCallbackException("the page of this callback is gone");
        }
        // This builds, for example, javascript:android.callback(3,true,{"result":"true"}); where
        // the boolean tells the page whether to keep the function for later calls.
        StringBuilder js = new StringBuilder("javascript:").append(injectedName).append(".callback(")
                .append(index).append(',').append(permanent);
        for (Object arg : args) {
            js.append(',').append(new Gson().toJson(arg));
        }
        view.loadUrl(js.append(");").toString());
    }

    public static class JsCallbackException extends Exception {
        public JsCallbackException(String message) {
            super(message);
        }
    }
}
