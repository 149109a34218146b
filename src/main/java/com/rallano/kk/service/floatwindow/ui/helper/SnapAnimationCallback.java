/*
 * Callbacks for a snap slide that mirror Animator's start, end, cancel and repeat events; the
 * pre-Honeycomb path calls only onSnapEnd, with null.
 */
package com.rallano.kk.service.floatwindow.ui.helper;

import android.animation.Animator;

public interface SnapAnimationCallback {
	public void onSnapStart(Animator animation);
	public void onSnapEnd(Animator animation);

	public void onSnapCancel(Animator animation);
	public void onSnapRepeat(Animator animation);
}
