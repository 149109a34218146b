/*
 * Strategy for removing a named JavaScript interface from a WebView, chosen by API level.
 */
package com.rallano.kk.lib.clipboard;

import android.webkit.WebView;

interface JsRemover {
    void removeJsInterface(WebView view, String name);
}
