/*
 * Tap handler for the no-network view: it shows the WebView again, reloads it, hides the error
 * view and refreshes the toolbar buttons.
 */
package com.rallano.kk.pages.common;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	
	final WebBrowserPage page;
	
	ReloadClickListener(WebBrowserPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		if (page.webView != null) {
			page.webView.setVisibility(View.VISIBLE);
			page.webView.reload();
			page.errorView.setVisibility(View.GONE);
			page.updateButtons();
		}
	}
}
