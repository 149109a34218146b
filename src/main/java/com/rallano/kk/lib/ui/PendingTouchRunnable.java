/*
 * Posted by TouchForwardListView; it replays the list's pending synthetic event on the target web
 * view after that view reinitialises its settings.
 */
package com.rallano.kk.lib.ui;

class PendingTouchRunnable implements Runnable {
	
	final TouchForwardListView view;

	PendingTouchRunnable(TouchForwardListView view) {
		this.view	=	view;
	}
	
	@Override
	public void run() {
		// Nothing is sent when no event has been recorded.
		if (view.pendingEvent != null) {
			view.targetView.initSettings();
			view.targetView.dispatchTouchEvent(view.pendingEvent);
		}
	}
}
