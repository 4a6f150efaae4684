/*
 * Forwards a WebView's page-load events to the callback field of a WebViewManager. The field is
 * read again on every event, so a callback set or cleared later takes effect at once, and while it
 * is null the events are dropped.
 */
package com.mm.sitterunion.webview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tells the screen's page callback when a page starts and finishes loading, and the page's title.
 */
class CustomWebViewClient extends WebViewClient {
    private final WebViewManager manager;

    CustomWebViewClient(WebViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (manager.callback != null) {
            manager.callback.onPageStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (manager.callback != null) {
            // An empty or missing title is skipped, so the screen keeps the title it had, but
            // onPageFinished is still reported.
            if (!TextUtils.isEmpty(view.getTitle())) {
                manager.callback.setTitle(view.getTitle());
            }
            manager.callback.onPageFinished();
        }
    }
}
