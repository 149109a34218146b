package com.rallano.kk.lib.page;

/**
 * Pops the page when it runs, if it is still on top.
 */
class DelayedHide implements Runnable {

	final AnimatedPage page;
	final boolean animated;

	DelayedHide(AnimatedPage page, boolean animated) {
		this.page = page;
		this.animated = animated;
	}

	public void run() {
		if (page.getPageManager().getCurrentPage() == page) {
			page.getPageManager().popPage(true, animated);
		}
	}

}
