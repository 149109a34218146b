/*
 * Carries a chooseImage request across the asynchronous picker. When the picker reports its list
 * of URIs, they become fetch URLs on the page's own host, and the callback stored in the request
 * gets result true, an empty message and those URLs.
 */
package com.rallano.kk.lib.jsbridge;

import android.webkit.WebView;

import com.rallano.kk.common.webapp.AppWebView;
import com.rallano.kk.common.webapp.ResultCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class FileChooserCallback implements ResultCallback {
    final WebView webView;
    final AppWebView appWebView;
    final JSONObject request;
    FileChooserCallback(WebView webView, AppWebView appWebView,
                        JSONObject request) {
        this.webView = webView;
        this.appWebView = appWebView;
        this.request = request;
    }

    @Override
    public void onResult(Object result) {
        handleImages((List) result);
    }

    public void handleImages(List images) {
        // A null or empty list gives null here, so the callback payload then has no data key at
        // all.
        final JSONArray data = JSBridgeProvider.buildUriResponses(webView,
                images);
        JSBridgeProvider.callbackJS(appWebView, request, true, "", data);
    }
}
