/*
 * Adapts a pick result to a WebView file-chooser ValueCallback, which expects a Uri array or null.
 */
package com.rallano.kk.common.webapp;

import android.net.Uri;
import android.webkit.ValueCallback;

import java.util.List;

class UriCallbackAdapter implements ResultCallback {
    final ValueCallback callback;

    final FileChooserHandler handler;

    UriCallbackAdapter(FileChooserHandler handler, ValueCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Object data) {
        List<Uri> uris = (List<Uri>) data;
        deliverUris(uris);
    }

    public void deliverUris(List<Uri> uris) {
        // Only the first URI is kept, so three picked URIs give a one-element array. A null or
        // empty list gives null, which the WebView reads as a cancelled choice.
        Uri thumb = uris != null && uris.size() > 0 ? uris.get(0) : null;
        Uri[] universalArray = (thumb != null) ? new Uri[] {thumb} : null;

        callback.onReceiveValue(universalArray);
    }
}
