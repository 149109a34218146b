/*
 * Chrome client for a WebBrowserPage that passes page titles to the page's UI handler, which
 * writes them into the title bar.
 */
package com.rallano.kk.pages.common;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PageChromeClient extends WebChromeClient {
	
	final WebBrowserPage page;
	
	PageChromeClient(WebBrowserPage page) {
		super();
		this.page = page;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// A custom title set on the page takes precedence, so received titles are ignored while it
		// is non-null.
		if (page.customTitle == null && title != null) {
			page.uiHandler.obtainMessage(PageMessageHandler.MSG_SET_TITLE, title).sendToTarget();
		}
	}
}
