/*
 * Routes the detail page's WebView events: every link opens in WebBrowserPage instead of inside
 * the WebView. The first finish or error marks the page's info as loaded, posts a PageStateUpdater
 * and schedules a WebViewHeightUpdater. A 403 error while a user is logged in also logs that user
 * out and posts a session-timeout event.
 */
package com.rallano.kk.pages.operate.detail;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.pages.common.WebBrowserPage;

class PageWebViewClient extends WebViewClient {
	final OperateActivityDetailPage owner;

	PageWebViewClient(OperateActivityDetailPage page) {
		owner = page;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		owner.getActivity().showPage(WebBrowserPage.class, true, bundle);
		// Returning true stops the WebView from loading the URL itself.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		onLoadFinished(true);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Loading stops before the failure is recorded; any later onPageFinished finds infoLoaded
		// already set and is ignored.
		view.stopLoading();
		onLoadFinished(false);
		if(errorCode == 403) {
			// check if login session timed out
			UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
			if(user != null && user.loggedIn) {
				GongHuiApplication.onLogout(false);
				EventBus.getInstance().post(EventType.SESSION_TIMEOUT, null);
			}
		}
	}

	void onLoadFinished(boolean success) {
		// Only the first call does anything, so a finish that follows an error, or repeated
		// finishes, cannot change the recorded outcome.
		if(!owner.infoLoaded) {
			owner.infoLoaded = true;
			owner.isSponsor = success;
			// update the view state through the task runner
			TaskRunner.post(new PageStateUpdater(this, success));
			// recalculate the WebView height after a delay
			if(owner.webView != null) {
				// The 500 ms delay gives the content time to render before its height is measured.
				owner.webView.postDelayed(new WebViewHeightUpdater(this), 500);
			}
		}
	}
}
