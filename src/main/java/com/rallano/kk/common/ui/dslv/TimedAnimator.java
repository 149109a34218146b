/*
 * Base class for frame-driven list animations. start records the time, calls onStart and posts
 * itself to the list. run keeps reposting until the elapsed fraction reaches 1, calling onAnimate
 * on every frame and onFinish once at the end.
 */
package com.rallano.kk.common.ui.dslv;

import android.os.SystemClock;

/**
 * 
 * ListView item动画基类
 * 
 */
class TimedAnimator implements Runnable {

	final DragSortListView listView;
	private boolean cancelled;
	private float linearSlope;
	private float decelCoeff;
	private float linearOffset;
	private float durationMs;
	protected long startTime;
	private float accelCoeff;
	private float accelerateFraction;

	public TimedAnimator(final DragSortListView listView,
			final float accelerateFraction,
			final int durationMs) {
		this.listView = listView;
		this.accelerateFraction = accelerateFraction;
		this.durationMs = durationMs;
		// The curve is quadratic up to accelerateFraction, linear in the middle and quadratic
		// again near 1. With 0.25 the coefficients are about 2.667, the slope 1.333 and the offset
		// -0.167, so the pieces meet at 0.167 and 0.833 and the curve passes 0.5 at the midpoint.
		this.decelCoeff = 1f / (2 * accelerateFraction * (1f - accelerateFraction));
		this.accelCoeff = this.decelCoeff;
		this.linearSlope = 1f / (1f - accelerateFraction);
		this.linearOffset = accelerateFraction
				/ (2 * (accelerateFraction - 1f));
	}

	public float interpolate(final float inputFraction) {
		if (inputFraction < this.accelerateFraction) {
			return this.accelCoeff * inputFraction * inputFraction;
		} else if (inputFraction < 1f - this.accelerateFraction) {
			return this.linearOffset + this.linearSlope * inputFraction;
		} else {
			return 1f- this.decelCoeff * (inputFraction - 1f)
					* (inputFraction - 1f);
		}
	}

	public void start() {
		this.startTime = SystemClock.uptimeMillis();
		this.cancelled = false;
		onStart();
		listView.post(this);
	}

	public void cancel() {
		// Frames already posted return without work, so onFinish is not called after a cancel.
		this.cancelled = true;
	}

	public void onStart() {
	}

	public void onAnimate(final float fraction,
			final float smoothedFraction) {
	}

	public void onFinish() {
	}

	@Override
	public void run() {
		if (this.cancelled) {
			return;
		} else {
			final float fraction = (SystemClock.uptimeMillis() - this.startTime)
					/ this.durationMs;
			if (fraction >= 1f) {
				// The last frame is forced to exactly 1 so subclasses end in their final state.
				onAnimate(1f, 1f);
				onFinish();
			} else {
				onAnimate(fraction, interpolate(fraction));
				// animation continues
				listView.post(this);
			}
		}
	}
}
