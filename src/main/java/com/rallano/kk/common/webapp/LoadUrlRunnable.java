/*
 * Carries one URL to AppWebView.loadUrl when run, so evaluateJavascript can move its loads onto
 * the view's thread.
 */
package com.rallano.kk.common.webapp;

class LoadUrlRunnable implements Runnable {
    final AppWebView webView;
    final String url;

    LoadUrlRunnable(AppWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        webView.loadUrl(url);
    }
}
