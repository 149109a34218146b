/*
 * Swallows every touch on its view by returning true; QuestionAlertDialog attaches it to its root
 * view.
 */
package com.rallano.kk.pages.common;

import android.view.MotionEvent;
import android.view.View;

class DialogTouchListener implements View.OnTouchListener {

	final QuestionAlertDialog page;

	DialogTouchListener(QuestionAlertDialog page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
