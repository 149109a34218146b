/*
 * JsRemover used below API 11; it ignores every call and leaves the WebView unchanged.
 */
package com.rallano.kk.lib.clipboard;

import android.webkit.WebView;

class NoOpJsRemover implements JsRemover {
    @Override
    public void removeJsInterface(WebView view, String name) {
    }
}
