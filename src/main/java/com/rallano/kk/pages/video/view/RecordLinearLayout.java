/*
 * A LinearLayout that can stop its children from receiving touches: while touch is disabled, it
 * intercepts every touch event, so events go to this layout's own onTouchEvent instead of to a
 * child.
 */
package com.rallano.kk.pages.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class RecordLinearLayout extends LinearLayout {
	boolean touchEnabled = true;

	public RecordLinearLayout(Context context) {
		super(context);
	}

	public RecordLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!touchEnabled) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}
}
