/*
 * Adapts the single-Uri callback used by InjectedChromeClient's chooser to the Uri-array callback
 * that onShowFileChooser receives.
 */
package com.mm.sitterunion.webview;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Callback when loading a file
 */
class FileChooserCallback implements ValueCallback<Uri> {
    final InjectedChromeClient client;
    final ValueCallback filePathCallback;

    FileChooserCallback(InjectedChromeClient client, ValueCallback filePathCallback) {
        this.client = client;
        this.filePathCallback = filePathCallback;
    }

    @Override
    public void onReceiveValue(Uri uri) {
        // A null Uri is passed on as a null array, not as a one-element array holding null.
        Uri results[] = null;
        if (uri != null) {
            results = new Uri[]{uri};
        }
        filePathCallback.onReceiveValue(results);
    }
}
