package com.mm.sitterunion.webview;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Callback when loading a file
 */
class FileChooserCallback implements ValueCallback<Uri> {
    final InjectedChromeClient this$0;
    final ValueCallback val$finalFilePathCallback;

    FileChooserCallback(InjectedChromeClient client, ValueCallback valCallback) {
        this$0 = client;
        val$finalFilePathCallback = valCallback;
    }

    @Override
    public void onReceiveValue(Uri uri) {
        Uri authResults[] = null;
        if (uri != null) {
            authResults = (new Uri[]{uri});
        }
        val$finalFilePathCallback.onReceiveValue(authResults);
    }
}
