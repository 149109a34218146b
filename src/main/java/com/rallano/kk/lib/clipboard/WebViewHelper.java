/*
 * Removes JavaScript interfaces from WebViews through one JsRemover, which is chosen by API level
 * once, when the class loads.
 */
package com.rallano.kk.lib.clipboard;

import android.os.Build;
import android.webkit.WebView;

/**
 * 对 WebView 的工具支持
 */
public class WebViewHelper {
    static JsRemover helper;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            helper = new HoneycombJsRemover();
        } else {
            // Below API 11 removal silently does nothing.
            helper = new NoOpJsRemover();
        }
    }

    /**
     * 移除 JavaScript Interface
     */
    public static void removeJsInterface(WebView view, String jsName) {
        helper.removeJsInterface(view, jsName);
    }
}
