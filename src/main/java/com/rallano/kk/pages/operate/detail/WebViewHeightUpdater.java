package com.rallano.kk.pages.operate.detail;

import android.content.res.Resources;

import com.rallano.kk.R;
import com.rallano.kk.common.webapp.AppWebView;

class WebViewHeightUpdater implements Runnable {
	final PageWebViewClient owner;

	WebViewHeightUpdater(PageWebViewClient client) {
		owner = client;
	}

	@Override
	public void run() {
		// recalculate the WebView's height
		if(owner.owner.webView != null) {
			Resources res = owner.owner.activity.getResources();
			// getDimensionPixelOffset returns whole pixels, so the number concatenated into the
			// script is an integer.
			int padding = res.getDimensionPixelOffset(R.dimen.item_padding);
			AppWebView aw = (AppWebView)owner.owner.webView;
			String js =
				"window.alert(\"kk://common/setWebViewHeight?value=\" + (" +
					"document.getElementsByTagName(\"section\")[0].offsetHeight + "+
					padding+"));";
			aw.evaluateJavascript(js);
		}
	}
}
