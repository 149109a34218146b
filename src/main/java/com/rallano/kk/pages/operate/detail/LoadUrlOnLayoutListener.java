/*
 * Loads a URL into the page's web view on a layout pass, but only while the page shows and the web
 * view exists. After loading it unregisters itself, so the URL loads once; until then, each layout
 * pass tries again.
 */
package com.rallano.kk.pages.operate.detail;

import android.view.ViewTreeObserver;

import com.rallano.kk.lib.log.Logger;

class LoadUrlOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final OperateActivityDetailPage page;
	final String url;

	LoadUrlOnLayoutListener(OperateActivityDetailPage page,String url) {
		this.page = page;
		this.url = url;
	}

	@Override
	public void onGlobalLayout() {
		if (page.isShowing() && page.webView != null) {
			Logger.warn("fillWebViewContent: delay, url=" + this.url);
			page.webView.loadUrl(this.url);
			page.webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			Logger.warn("fillWebViewContent: after, width=" + page.webView.getWidth());
		}
	}
}
