/*
 * Applies the outcome of the first page load. On success it shows the WebView; on failure it
 * clears the WebView and removes it from the layout. It then asks the page to update its load
 * state, which also happens when the WebView is null.
 */
package com.rallano.kk.pages.operate.detail;

import android.view.View;

class PageStateUpdater implements Runnable {
	final PageWebViewClient owner;
	final boolean loaded;

	PageStateUpdater(PageWebViewClient client, boolean isLoaded) {
		owner = client;
		loaded = isLoaded;
	}

	@Override
	public void run() {
		if(owner.owner.webView != null) {
			if(loaded) {
				owner.owner.webView.setVisibility(View.VISIBLE);
			}
			else {
				// clean the WebView when load failed
				owner.owner.webView.clearView();
				owner.owner.webView.setVisibility(View.GONE);
			}
		}
		owner.owner.updateLoadState();
	}
}
