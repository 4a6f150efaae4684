/*
 * Groups the interface through which the page client reports a page's title, load start and load
 * finish.
 */
package com.mm.sitterunion.webview;

/**
 * What a screen hears of its page while it loads.
 */
public class WebViewCallbacks {

    public interface WebViewCallback {
        void setTitle(String title);

        void onPageFinished();

        void onPageStarted();
    }
}
