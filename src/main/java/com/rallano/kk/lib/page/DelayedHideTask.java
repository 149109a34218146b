package com.rallano.kk.lib.page;

/**
 * Pops whatever page is on top when it runs, not necessarily this page.
 */
class DelayedHideTask implements Runnable {

	final Page page;
	final boolean animated;

	DelayedHideTask(Page page, boolean animated) {
		this.page = page;
		this.animated = animated;
	}

	public void run() {
		page.getManager().popPage(true, animated);
	}

}
