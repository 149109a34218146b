/*
 * Stops a PlayButton's frame animation and then resets the button; a non-animation drawable or a
 * short drawable array skips only the stop step.
 */
package com.rallano.kk.lib.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

class StopAnimationRunnable implements Runnable {

	final PlayButton playBtn;

	StopAnimationRunnable(PlayButton playBtn) {
		this.playBtn = playBtn;
	}

	public void run() {
		Drawable[] drawables = playBtn.getCompoundDrawables();
		// Guards the index the button uses to pick its animated compound drawable.
		if (drawables.length > playBtn.drawableIndex) {
			Drawable topDrawable = playBtn.getAnimatableDrawable(drawables);
			if (topDrawable instanceof AnimationDrawable) {
				((AnimationDrawable) topDrawable).stop();
			}
		}
		playBtn.reset();
	}
}
