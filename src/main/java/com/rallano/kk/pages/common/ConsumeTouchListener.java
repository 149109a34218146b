/*
 * A touch listener that returns true for every event, so touches on its view are consumed and go
 * no further.
 */
package com.rallano.kk.pages.common;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

	final AlertDialogPage owner;

	ConsumeTouchListener(AlertDialogPage owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
