/*
 * Sends WebView download requests to DownloadManager; AppWebView installs it while downloads are
 * enabled.
 */
package com.rallano.kk.common.webapp;

import android.webkit.DownloadListener;

import com.rallano.kk.common.download.DownloadManager;
import com.rallano.kk.lib.log.Logger;

class UrlDownloadListener implements DownloadListener {
    final AppWebView webView;

    UrlDownloadListener(AppWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
        // Null or empty URLs are logged and dropped, and the other download details are not passed
        // on.
        if (url == null || url.length() == 0) {
            Logger.warn("Argument 'url' is null or empty!");
            return;
        }

        DownloadManager.getInstance().download(url, null, true, null, null);
    }
}
