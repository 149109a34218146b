/*
 * Carries four ints captured at construction and, when run, hands them in that order to the
 * layout's resizeListener.
 */
package com.rallano.kk.lib.ui;

class DelayedLayoutRunnable implements Runnable {

	final ResizeRelativeLayout layout;
	
	final int left;
	final int top;
	final int right;
	final int bottom;
	
	DelayedLayoutRunnable(ResizeRelativeLayout	layout, int left, int top, int right, int bottom) {
		this.layout	=	layout;
		this.left	=	left;	
		this.top	=	top;
		this.right	=	right;
		this.bottom	=	bottom;
	}

	@Override
	public void run() {
		// resizeListener is read when the runnable runs, not when it is built, so it must be set
		// by then.
		layout.resizeListener.onSizeChanged(left, top, right, bottom);
	}

}
