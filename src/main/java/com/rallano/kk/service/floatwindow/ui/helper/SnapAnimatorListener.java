/*
 * Forwards each Animator event one to one to a SnapAnimationCallback, so callers of EdgeSnapper
 * need no Animator listener of their own.
 */
package com.rallano.kk.service.floatwindow.ui.helper;

import android.animation.Animator;

final class SnapAnimatorListener implements Animator.AnimatorListener
{
	final SnapAnimationCallback listener;
	
	/**
	 * EdgeSnapper creates this only when a callback is given, so listener is non-null there.
	 */
	SnapAnimatorListener(SnapAnimationCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		listener.onSnapStart(animation);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		listener.onSnapEnd(animation);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		listener.onSnapCancel(animation);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		listener.onSnapRepeat(animation);
	}
}
