/*
 * Marks the owning list's gesture state as ACTION_UP after a single tap and as ACTION_CANCEL once
 * a scroll starts; the list uses this to decide what to forward.
 */
package com.rallano.kk.lib.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TouchForwardGestureListener extends GestureDetector.SimpleOnGestureListener {

	final TouchForwardListView view;

	TouchForwardGestureListener(TouchForwardListView view) {
		this.view	=	view;
	}
	
	public boolean onSingleTapUp(MotionEvent e) {
		view.gestureState = MotionEvent.ACTION_UP;
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Called repeatedly while scrolling, but the state only changes on the first call, so the
		// list forwards a single cancel.
		view.gestureState = MotionEvent.ACTION_CANCEL;
		return true;
	}
}
