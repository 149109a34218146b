/*
 * Returns true for every touch, so the message page's root view consumes all touch events it
 * receives.
 */
package com.rallano.kk.pages.common;

import android.view.MotionEvent;
import android.view.View;

class MessageTouchBlocker implements View.OnTouchListener {
	final MessageAlertPage owner;

	MessageTouchBlocker(MessageAlertPage page) {
		this.owner = page;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motion) {
		return true;
	}
}
