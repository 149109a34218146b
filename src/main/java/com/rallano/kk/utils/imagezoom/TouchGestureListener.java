/*
 * Routes GestureDetector events for an ImageViewTouch: confirmed single taps reach its tap
 * listener, enabled double taps animate to its next zoom step, long presses trigger a long click
 * unless pinching, and scroll and fling go back to the view.
 */
package com.rallano.kk.utils.imagezoom;

import android.view.MotionEvent;

public class TouchGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {

	final ImageViewTouch view;

	public TouchGestureListener(ImageViewTouch imageView) {
		this.view = imageView;
	}

	public boolean onSingleTapConfirmed(MotionEvent event) {
		if (view.singleTapListener != null)
			view.singleTapListener.onSingleTap();
		return super.onSingleTapConfirmed(event);
	}

	public boolean onDoubleTap(MotionEvent event) {
		if (view.doubleTapEnabled) {
			view.userScaled = true;
			float currentScale = view.getScale();
			float targetScale = view.nextDoubleTapScale(currentScale, view.getMaxScale());
			// The step is clamped into the view's min to max scale range, so a step beyond either
			// bound lands exactly on it.
			targetScale = Math.min(view.getMaxScale(), Math.max(targetScale, view.getMinScale()));
			view.zoomAnimated(targetScale, event.getX(), event.getY(), 200F);
			view.invalidate();
		}
		if (view.doubleTapListener != null)
			view.doubleTapListener.onDoubleTap();
		return super.onDoubleTap(event);
	}

	public void onLongPress(MotionEvent event) {
		if (view.isLongClickable() && !view.scaleDetector.isInProgress()) {
			view.setPressed(true);
			view.performLongClick();
		}
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
		return view.onScroll(e1, e2, distanceX, distanceY);
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
		return view.onFling(e1, e2, velocityX, velocityY);
	}
}
