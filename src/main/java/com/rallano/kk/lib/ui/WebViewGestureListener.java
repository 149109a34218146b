package com.rallano.kk.lib.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Swallows double taps on a NoZoomWebView, so that they do not zoom it.
 */
class WebViewGestureListener extends GestureDetector.SimpleOnGestureListener {

	final NoZoomWebView webView;

	WebViewGestureListener(NoZoomWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		webView.touchHandled.set(true);
		return true;
	}
}
