/*
 * List view that watches touches falling strictly inside a target web view's edges. A gesture
 * detector turns them into a tap-up or cancel state. Whenever that state changes, a copy of the
 * event carrying the new action is stored and posted for later delivery to the web view. The
 * gesture state resets on each ACTION_DOWN, and every event still goes through normal list
 * handling.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class TouchForwardListView extends OverScrollListView {
	/**
	 * One reusable runnable; posting it again replays whatever pendingEvent holds at run time.
	 */
	private Runnable	dispatchRunnable	=	new PendingTouchRunnable(this);
	
	MotionEvent			pendingEvent;
	int 				gestureState;

	GestureWebView			targetView;
	private GestureDetector gestureDetector;
	
	public TouchForwardListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setupGestureDetector(context);
	}
	
	private void setupGestureDetector(Context context) {
		this.gestureDetector	=	new GestureDetector(context, new TouchForwardGestureListener(this));
	}
	
	public void setTargetView(GestureWebView targetView) {
		this.targetView = targetView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (null != targetView
				&& ( targetView.getLeft() < ev.getX() && ev.getX() < targetView.getRight() )
				&& ( targetView.getTop() < ev.getY() && ev.getY() < targetView.getBottom() ) ) {
			// Taken before the detector runs, so a state change caused by this event can be
			// detected.
			int lastGestureState = gestureState;
			if (gestureDetector.onTouchEvent(ev)) {
				if (lastGestureState != gestureState) {
					// A copy is made so the replayed event does not depend on the framework's
					// instance after this call returns.
					MotionEvent newEvent = MotionEvent.obtain(ev);
					newEvent.setAction(gestureState);
					pendingEvent = newEvent;
					// Posted rather than sent directly, so the web view gets the event after this
					// dispatch finishes.
					this.post(dispatchRunnable);
				}
			}
		}
		// Reset after detection, so the next gesture's first tap or scroll counts as a change from
		// -1.
		if (((ev.getAction() & MotionEvent.ACTION_MASK)) == MotionEvent.ACTION_DOWN) {
			gestureState = -1;
		}
		return super.dispatchTouchEvent(ev);
	}
}
