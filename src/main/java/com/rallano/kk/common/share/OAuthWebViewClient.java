/*
 * Watches page loads in the authorization web view and turns the first load of the callback
 * address into a success report, using the owning OAuthPage's handler, listener, data and
 * urlHandled flag.
 */
package com.rallano.kk.common.share;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallano.kk.lib.log.Logger;

class OAuthWebViewClient extends WebViewClient {

	final OAuthPage page;

	OAuthWebViewClient(OAuthPage page) {
		this.page = page;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.verbose(page.tag, "onPageStarted:" + url);
		// Once urlHandled is true, later page starts are only logged and never passed to the
		// superclass.
		if (!page.urlHandled) {
			// 如果以该url开头，判断能否处理
			if (url.startsWith("http://www.oauth-callback.example")) {
				// Only addresses with this prefix are offered to the handler; the base
				// ShareHandler.canHandleUrl returns true for any URL.
				page.urlHandled = page.handler.canHandleUrl(url);
			}

			// 如果能处理
			if (page.urlHandled) {
				// 回调出去
				if (page.listener != null) {
					page.listener.onSuccess(page.shareData);
				}
			} else {
				super.onPageStarted(view, url, favicon);
			}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.verbose(page.tag, "onPageFinished:" + url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Logger.verbose(page.tag, "onReceivedError:" + errorCode
				+ ",description:" + description + ",failingurl:" + failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.verbose(page.tag, "shouldOverrideUrlLoading:" + url);
		return super.shouldOverrideUrlLoading(view, url);
	}

}
