/*
 * Runnable that JSBridge.callJavaScript posts to load a javascript: URL when the caller is not on
 * the main thread.
 */
package com.rallano.kk.lib.jsbridge;

import com.rallano.kk.common.webapp.AppWebView;

final class LoadUrlTask implements Runnable {
    final AppWebView view;
    final String url;

    LoadUrlTask(AppWebView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        view.loadUrl(url);
    }
}
