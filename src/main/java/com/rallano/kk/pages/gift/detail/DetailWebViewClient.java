/*
 * Intercepts every link the gift's HTML detail view tries to follow and opens it in a
 * WebBrowserPage instead, passing the address under "url".
 */
package com.rallano.kk.pages.gift.detail;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallano.kk.pages.common.WebBrowserPage;

class DetailWebViewClient extends WebViewClient {
	final GiftPackDetailPage page;
	
	DetailWebViewClient(GiftPackDetailPage page) {
		this.page = page;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Bundle params = new Bundle();
    	params.putString("url", url);
    	page.showPage(WebBrowserPage.class, true, params);
    	// Returning true tells the WebView not to load the URL itself.
    	return true;
	}
}
