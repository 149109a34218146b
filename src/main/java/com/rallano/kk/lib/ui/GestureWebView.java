package com.rallano.kk.lib.ui;

import android.content.Context;
import android.webkit.WebSettings;

import com.rallano.kk.common.webapp.AppWebView;

/**
 * Web view that receives the taps a TouchForwardListView forwards to it; initSettings turns its
 * zoom controls off before each forwarded event.
 */
public class GestureWebView extends AppWebView {

	public GestureWebView(Context context) {
		super(context);
		initSettings();
	}

	public void initSettings() {
		WebSettings settings = getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
	}
}
