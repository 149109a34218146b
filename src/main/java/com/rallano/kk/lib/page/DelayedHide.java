package com.rallano.kk.lib.page;

/**
 * Pops whatever page is on top when it runs, not necessarily this page.
 */
class DelayedHide implements Runnable {

	final AnimatedPage page;
	final boolean animated;

	DelayedHide(AnimatedPage page, boolean animated) {
		this.page = page;
		this.animated = animated;
	}

	public void run() {
		page.getPageManager().popPage(true, animated);
	}

}
