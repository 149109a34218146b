/*
 * WebView client that turns load events into messages for the page's UI handler and lets an
 * optional external client act as well. Page start and finish each post a loading message followed
 * by a button update, and errors post a loading-error message; the external client is called after
 * the page's own handling. Link clicks are checked against the page's URL checker until a warning
 * has been shown once.
 */
package com.rallano.kk.pages.common;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
	
	final WebBrowserPage page;
	
	PageWebViewClient(WebBrowserPage page) {
		super();
		this.page = page;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Posting loading before the button update keeps their order on the handler, so
		// updateButtons reads the fresh loading flag.
		page.uiHandler.sendEmptyMessage(PageMessageHandler.MSG_LOADING_STARTED);
		page.uiHandler.sendEmptyMessage(PageMessageHandler.MSG_UPDATE_BUTTONS);
		if (page.externalClient != null) {
			page.externalClient.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		page.uiHandler.sendEmptyMessage(PageMessageHandler.MSG_LOADING_FINISHED);
		page.uiHandler.sendEmptyMessage(PageMessageHandler.MSG_UPDATE_BUTTONS);
		if (page.externalClient != null) {
			page.externalClient.onPageFinished(view, url);
		}
	}
	
	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		// The external client may consume key events first; otherwise the default behaviour
		// applies.
		if (page.externalClient != null && page.externalClient.shouldOverrideKeyEvent(view, event)) {
			return true;
		}
		return super.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (page.externalClient != null && page.externalClient.shouldOverrideUrlLoading(view, url)) {
			return true;
		} else if (!page.warningShown) {
			// Reached only while no warning has been shown; once warningShown is true, later links
			// skip the type check and load directly.
			int type = page.urlChecker.getUrlType(url);
			// URL types 2 and 3 are held behind the warning view instead of loading.
			if (type == 2 || type == 3) {
				page.uiHandler.obtainMessage(PageMessageHandler.MSG_SHOW_WARNING, url).sendToTarget();
				return true;
			}
		}
		// Loading through the page lets it switch JavaScript off for type 3 URLs; returning true
		// keeps the WebView from loading the URL by itself.
		page.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		page.uiHandler.sendEmptyMessage(PageMessageHandler.MSG_LOADING_ERROR);
		if (page.externalClient != null) {
			page.externalClient.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
