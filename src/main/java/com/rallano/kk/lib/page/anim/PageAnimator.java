package com.rallano.kk.lib.page.anim;

import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.Page;

/**
 * Plays the animations of page changes. A method that returns false plays none; PageManager then
 * asks its default animator.
 */
public interface PageAnimator {

	/** Animation resource id, or -1 for none. */
	default int getAnimationId() {
		return -1;
	}

	default boolean animateShow(AnimatedPage fromPage, AnimatedPage toPage, boolean forward) {
		return false;
	}

	default boolean animateHide(AnimatedPage fromPage, AnimatedPage toPage, boolean forward) {
		return false;
	}

	default boolean shouldAnimateIn(Page last, Page current, boolean animated) {
		return false;
	}

	default boolean shouldAnimateOut(Page last, Page current, boolean animated) {
		return false;
	}

	/** Animation duration in ms, or -1 for the manager's default. */
	default int getAnimationDuration() {
		return -1;
	}
}
