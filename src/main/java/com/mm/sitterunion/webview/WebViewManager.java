/*
 * Configures a WebView for the app's web pages: JavaScript on, no zoom controls, a transparent
 * background, an InjectedChromeClient exposing WebBridge under the name "android", and a
 * CustomWebViewClient given this manager. It keeps that chrome client so the hosting Activity can
 * reach and clear the pending file-chooser callback.
 */
package com.mm.sitterunion.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mm.sitterunion.common.LoadingDialogHelper;
import com.mm.sitterunion.web.WebBridge;

/**
 * WebView Settings
 */

public class WebViewManager {

    private LoadingDialogHelper progressDialog;
    WebViewCallbacks.WebViewCallback callback;

    /**
     * As configWebView(WebView, Activity), and the callback hears of the page's loading and title.
     * Every caller passes true for bridge: the page always gets the bridge.
     */
    public void configWebView(WebView webView, Activity activity, boolean bridge, WebViewCallbacks.WebViewCallback callback) {
        // The callback is stored before configuring, so it is already set when CustomWebViewClient
        // is built from this manager.
        this.callback = callback;
        configWebView(webView, activity);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void configWebView(WebView webView, final Activity activity) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // Enable js
        webSettings.setBuiltInZoomControls(false); // false: hide zoom control
        webSettings.setUseWideViewPort(false); // yes: lay for wide screen, eg: scalable content
        injectedChromeClient = new InjectedChromeClient("android", WebBridge.class, activity);
        webView.setWebChromeClient(injectedChromeClient);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new CustomWebViewClient(this));
    }


    private InjectedChromeClient injectedChromeClient;

    /**
     * Both upload methods need configWebView to have run first; before that injectedChromeClient
     * is null and they throw NullPointerException.
     */
    public ValueCallback<Uri> getUploadMessage(){
       return injectedChromeClient.getUploadMessage();
    }

    public void clearUploadMessage(){
        injectedChromeClient.clearUploadMessage();
    }

}
