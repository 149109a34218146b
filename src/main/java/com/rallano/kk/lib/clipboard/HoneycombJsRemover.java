/*
 * Removes a named JavaScript interface from a WebView; WebViewHelper uses it on API 11 and above.
 */
package com.rallano.kk.lib.clipboard;

import android.annotation.TargetApi;
import android.webkit.WebView;

@TargetApi(11)
class HoneycombJsRemover implements JsRemover {
    @Override
    public void removeJsInterface(WebView view, String name) {
        view.removeJavascriptInterface(name);
    }
}
