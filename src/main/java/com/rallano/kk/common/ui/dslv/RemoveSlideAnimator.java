/*
 * Animates the removal of a dragged row. It can first slide the float view off screen with growing
 * speed, then it shrinks the source row and the drag-target row down to their spacing before the
 * list finishes the removal. onStart copies the positions from the list, onAnimate runs on each
 * frame via TimedAnimator.run, and onFinish hands control to finishRemove.
 */
package com.rallano.kk.common.ui.dslv;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

class RemoveSlideAnimator extends TimedAnimator {
	public RemoveSlideAnimator(final DragSortListView listView,
			final float accelerationFraction, final int animationDurationMs) {
		super(listView, accelerationFraction, animationDurationMs);
	}

	/**
	 * -1 marks the spacing as not measured yet; the first frame that finds the row measures it
	 * once and caches the collapsible height.
	 */
	private int sourceSpacing = -1;
	private int dragSpacing = -1;
	private int sourcePosition;
	private int dragPosition;
	private int firstExpandedPosition;
	private float collapseHeightFirst;
	private float collapseHeightSecond;
	private float translationX;

	@Override
	public void onStart() {
		sourceSpacing = -1;
		dragSpacing = -1;
		this.sourcePosition = listView.sourcePosition;
		this.dragPosition = listView.dragPosition;
		this.firstExpandedPosition = listView.firstExpandedPosition;
		listView.dragState = 1;
		this.translationX = listView.floatLocation.x;

		if (!listView.removeWithVelocity) {
			listView.removeFloatView();
		} else {
			// Example with a 400 px wide list: a zero velocity becomes 800 or -800, following the
			// side the float is on, while a nonzero velocity smaller in magnitude than 1600 is
			// raised to 1600 with its sign kept.
			float maxAcceleration = listView.getWidth() * 2.0f;
			if (listView.removeVelocity == 0.0f) {
				listView.removeVelocity = maxAcceleration
						* (translationX < 0.0f ? -1.0f : 1.0f);
			} else {
				if ((listView.removeVelocity < 0.0f)
						&& (listView.removeVelocity > -(2 * maxAcceleration))) {
					listView.removeVelocity = -(2 * maxAcceleration);
				} else if ((listView.removeVelocity > 0.0f)
						&& (listView.removeVelocity < 2 * maxAcceleration)) {
					listView.removeVelocity = 2 * maxAcceleration;
				}
			}
		}
	}

	@Override
	public void onAnimate(final float fraction,
			final float smoothedFraction) {
		final float complementaryInterpolation = 1f - smoothedFraction;
		final int firstVisiblePosition = listView.getFirstVisiblePosition();
		final int sourceViewIndex = sourcePosition - firstVisiblePosition;
		final View sourceView = listView.getChildAt(sourceViewIndex);

		if (listView.removeWithVelocity) {
			// startTime is reset on every sliding frame, so this is the time since the previous
			// frame in seconds, and the base class's duration clock only starts once the float has
			// left the list; a zero gap skips the frame.
			final float frameTime = (SystemClock.uptimeMillis() - startTime) / 1000f;
			if (frameTime == 0f) {
				return;
			} else {
				final float displacement = listView.removeVelocity
						* frameTime;
				final int width = listView.getWidth();
				// Speed grows in magnitude by one list width per second each second, keeping its
				// sign.
				listView.removeVelocity += (listView.removeVelocity > 0 ? 1
						: -1)
						* width * frameTime;
				translationX += displacement;
				listView.floatLocation.x = (int) translationX;
				// Until the float is a full width off either side, only the float moves and the
				// rows keep their height.
				if (translationX < width && translationX > -width) {
					startTime = SystemClock.uptimeMillis();
					listView.refreshFloatView(true);
					return;
				}
			}
		}

		if (sourceView != null) {
			if (sourceSpacing == -1) {
				sourceSpacing = listView.getItemSpacing(sourcePosition, sourceView,
						false);
				collapseHeightFirst = sourceView.getHeight()
						- sourceSpacing;
			}
			// Rows shrink from full height toward spacing plus 1: height 100 and spacing 10 give
			// 55 at smoothed fraction 0.5 and 11 at 1.
			final int newHeight = Math
					.max((int) (complementaryInterpolation * collapseHeightFirst),
							1) + sourceSpacing;
			final ViewGroup.LayoutParams layoutParams = sourceView
					.getLayoutParams();
			layoutParams.height = newHeight;
			sourceView.setLayoutParams(layoutParams);
		}

		// When the drop position is the source itself, only one row collapses.
		if (dragPosition == sourcePosition) {
			return;
		} else {
			final View dragView = listView.getChildAt(dragPosition
					- firstVisiblePosition);
			if (dragView != null) {
				if (dragSpacing == -1) {
					dragSpacing = listView.getItemSpacing(dragPosition, dragView, false);
					this.collapseHeightSecond = dragView.getHeight()
							- dragSpacing;
				}
				final int newHeight = Math
						.max((int) (complementaryInterpolation * collapseHeightSecond),
								1) + dragSpacing;
				final ViewGroup.LayoutParams layoutParams = dragView
						.getLayoutParams();
				layoutParams.height = newHeight;
				dragView.setLayoutParams(layoutParams);
			}
		}
	}

	@Override
	public void onFinish() {
		listView.finishRemove();
	}
}
