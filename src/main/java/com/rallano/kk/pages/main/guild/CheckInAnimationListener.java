package com.rallano.kk.pages.main.guild;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the check-in "+1" view once its float-up animation ends.
 */
class CheckInAnimationListener implements Animation.AnimationListener {
	final CheckInCallback callback;
	final View animView;

	CheckInAnimationListener(CheckInCallback callback, View animView) {
		this.callback = callback;
		this.animView = animView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		animView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
