/*
 * Handler that applies WebView events to a WebBrowserPage on the looper it is built with; the page
 * builds it on the main looper. The web and chrome clients post these message codes, and each case
 * updates the page's loading flag or its views.
 */
package com.rallano.kk.pages.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PageMessageHandler extends Handler {
	
	public final static int MSG_LOADING_STARTED = 0x10000;
	public final static int MSG_LOADING_FINISHED = 0x10001;
	public final static int MSG_LOADING_ERROR = 0x10002;
	public final static int MSG_UPDATE_BUTTONS = 0x10003;
	public final static int MSG_SET_TITLE = 0x10004;
	public final static int MSG_SHOW_WARNING = 0x10005;
	public final static int MSG_SHOW_SAFE = 0x10006;
	
	final WebBrowserPage page;
	
	PageMessageHandler(WebBrowserPage page, Looper looper) {
		super(looper);
		this.page = page;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch(msg.what) {
		
		case MSG_LOADING_STARTED:
			// The flag is set here, before the UPDATE_BUTTONS message the client posts right
			// after, so updateButtons sees the new loading state.
			page.loading = true;
			page.showLoading();
			break;

		case MSG_LOADING_FINISHED:
			page.loading = false;
			page.hideLoading();
			break;

		case MSG_LOADING_ERROR:
			page.loading = false;
			page.hideLoading();
			page.showNoNetwork();
			break;
			
		case MSG_UPDATE_BUTTONS:
			page.updateButtons();
			break;
			
		case MSG_SET_TITLE:
			String title = (String) msg.obj;
			page.mCommTitle.setText(title);
			break;
		
		case MSG_SHOW_WARNING:
			// The URL arrives as the message object and is kept as pendingUrl so the approve
			// button can load it later.
			page.pendingUrl = (String) msg.obj;
			page.showWarning(page.pendingUrl);
			break;
			
		case MSG_SHOW_SAFE:
			page.hideWarning();
			break;
		}
	}
}
