/*
 * Returns true for every touch, consuming it; GroupManageOptionPage sets it on its root view so
 * touches stop there.
 */
package com.rallano.kk.pages.group;

import android.view.MotionEvent;
import android.view.View;

class NoopTouchListener implements View.OnTouchListener {
	final GroupManageOptionPage owner;

	NoopTouchListener(GroupManageOptionPage owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
