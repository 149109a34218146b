package com.rallano.kk.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * OverScrollListView holding a NoZoomWebView as a header: when the list takes over a gesture to
 * scroll, the web view is allowed to take the cancel it then gets.
 */
public class TargetScrollView extends OverScrollListView {

	private NoZoomWebView targetView;

	public TargetScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTargetView(NoZoomWebView targetView) {
		this.targetView = targetView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = super.onInterceptTouchEvent(ev);
		if (intercept && targetView != null) {
			targetView.requestCancel();
		}
		return intercept;
	}
}
