/*
 * Shows the authorization address from a ShareData in the inherited browser page and installs
 * OAuthWebViewClient, which reads this page's package-visible fields to spot the callback and
 * report success.
 */
package com.rallano.kk.common.share;

import android.os.Bundle;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.WebBrowserPage;

public class OAuthPage extends WebBrowserPage  {

	String tag = "OAuthWebPage";
	ShareData shareData;
	ShareHandler handler;
	ShareListener listener;
	/**
	 * Set only by OAuthWebViewClient; once true it stays true, so the listener hears success at
	 * most once per page.
	 */
	boolean urlHandled = false;
	
	public OAuthPage(PageActivity activity, ShareData shareData,
			ShareHandler handler, ShareListener listener) {
		super(activity);
		
		this.title = shareData.getOauthWebTitle();
		this.url = shareData.getOauthUrl();
		this.handler = handler;
		this.shareData = shareData;
		this.listener = listener;
		addWebView();
	}

	private String title;
	private String url;

	@Override
	public void onShow(Object data) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("custom_title", title);
		bundle.putBoolean("use_cache", false);
		bundle.putBoolean("show_controls", false);
		super.onShow(bundle);
	}

	private void addWebView() {
		setExternalClient(new OAuthWebViewClient(this));
	}
}
