/*
 * Consumes every touch on the option page's root view by returning true, whatever the event.
 */
package com.rallano.kk.pages.common;

import android.view.MotionEvent;
import android.view.View;

class OptionTouchBlocker implements View.OnTouchListener {
	final OptionButtonPage owner;

	OptionTouchBlocker(OptionButtonPage page) {
		this.owner = page;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motion) {
		return true;
	}
}
