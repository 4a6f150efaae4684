/*
 * Bridges page JavaScript to Java and routes page file pickers through the hosting Activity. A
 * JsCallJava built from the injected name and class supplies a preload script, which
 * onProgressChanged loads into each page once it passes 25% progress. The page's JS then reaches
 * Java through prompt(), which onJsPrompt hands to JsCallJava.call and answers with the returned
 * string. File requests from either WebView API end in the two-argument openFileChooser, which
 * stores the callback and starts an image chooser with request code 101. The stored callback is
 * read through getUploadMessage and must be released with clearUploadMessage before another
 * chooser can open.
 */
package com.mm.sitterunion.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Google WebChromeClient: To interface the JS and load with the normal events and perform secondary processing
 * Requires JavaScript to be enabled on the WebView.
 */

public class InjectedChromeClient extends WebChromeClient {
    private final String TAG = "InjectedChromeClient";
    private JsCallJava mJsCallJava;
    private boolean mIsInjectedJS;
    private Activity activity;
    private ValueCallback<Uri> uploadMessage;

    /**
     * Constructor.
     * @param injectedName Injection object name，This will be used when calling JS in window.The injection object of the name
     * @param injectedCls Injected object
     * @param activity activity
     */
    public InjectedChromeClient(String injectedName, Class injectedCls, Activity activity){
        mJsCallJava = new JsCallJava(injectedName,injectedCls);
        this.activity = activity;
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert is confirmed at once and returning true suppresses WebView's own dialog, so
        // alert() shows nothing and returns immediately.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A new page starts without the bridge: it is injected once per page, when the page is
        // a quarter loaded.
        if (newProgress <= 25) {
            mIsInjectedJS = false;
        } else if (!mIsInjectedJS) {
            // Example: progress 10 clears the flag, 30 loads the script and sets it, 60 and 100 do
            // nothing.
            view.loadUrl(mJsCallJava.getPreloadInterfaceJS());
            mIsInjectedJS = true;
        }
        super.onProgressChanged(view, newProgress);
    }


    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The prompt message carries the call request; the string that call returns becomes
        // prompt()'s return value in the page, and returning true suppresses the native prompt
        // dialog.
        final String returnValue = mJsCallJava.call(view, message);
        result.confirm(returnValue);
        return true;
    }


    /**
     * Open a chooser to select an image file
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType){
        // Only one chooser at a time: while a callback is stored, later requests are dropped here
        // without their callbacks being called, until clearUploadMessage runs.
        if(this.uploadMessage == null){
            this.uploadMessage = uploadMsg;
            // Select from the file system
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*"); // file type
            // Request code 101 identifies this chooser's result in the Activity's
            // onActivityResult; the chooser title is empty.
            activity.startActivityForResult(Intent.createChooser(intent, ""), 101);
        }
    }

    /**
     * The shorter and longer overloads both delegate to the two-argument form; capture is dropped.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg){
        openFileChooser(uploadMsg,"");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }


    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        String acceptTypeStr = "";
        for (int i = 0; i < acceptTypes.length; i++) {
            if (acceptTypes[i] == null || acceptTypes[i].length() == 0) {
                continue;
            }

            acceptTypeStr = acceptTypeStr + acceptTypes[i] + ";";
        }
        if (acceptTypeStr.length() == 0) {
            // if not set any type, then all file should be set true
            acceptTypeStr = "*" + "/" + "*";
        }

        // The Uri[] callback is wrapped so the single-Uri path can serve it, and returning true
        // tells WebView this client takes over the request.
        ValueCallback<Uri> vcu = new FileChooserCallback(this, filePathCallback);
        openFileChooser(vcu, acceptTypeStr, "filesystem");
        return true;
    }


    /**
     * Returns the callback of the chooser still pending, or null if none is.
     */
    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public void clearUploadMessage() {
        this.uploadMessage = null;
    }

}
