package com.rallano.kk.utils.imagezoom;

import android.view.MotionEvent;

public class TouchGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {

	final ImageViewTouch view;

	public TouchGestureListener(ImageViewTouch imageviewtouch) {
		this.view = imageviewtouch;
	}

	/**
	 * Fires only after a double tap is ruled out, so both tap listeners never fire for one
	 * gesture.
	 */
	public boolean onSingleTapConfirmed(MotionEvent motionevent) {
		if (view.singleTapListener != null)
			view.singleTapListener.onSingleTap();
		return super.onSingleTapConfirmed(motionevent);
	}

	public boolean onDoubleTap(MotionEvent motionevent) {
		if (view.doubleTapEnabled) {
			view.userScaled = true;
			float f = view.getScale();
			float f1 = view.nextDoubleTapScale(f, view.getMaxScale());
			// Clamped into [min, max]. For example, min 1, max 3, next 4 gives 3.
			f1 = Math.min(view.getMaxScale(), Math.max(f1, view.getMinScale()));
			view.zoomAnimated(f1, motionevent.getX(), motionevent.getY(), 200F);
			view.invalidate();
		}
		// Notified even when double-tap zoom is disabled.
		if (view.doubleTapListener != null)
			view.doubleTapListener.onDoubleTap();
		return super.onDoubleTap(motionevent);
	}

	public void onLongPress(MotionEvent motionevent) {
		// Suppressed during a pinch, so a held two-finger gesture is not taken as a long click.
		if (view.isLongClickable() && !view.scaleDetector.isInProgress()) {
			view.setPressed(true);
			view.performLongClick();
		}
	}

	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
                            float f, float f1) {
		return view.onScroll(motionevent, motionevent1, f, f1);
	}

	public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
                           float f, float f1) {
		return view.onFling(motionevent, motionevent1, f, f1);
	}
}
