package com.rallano.kk.lib.page;

/**
 * Pops the page when it runs, if it is still on top.
 */
class DelayedHideTask implements Runnable {

	final Page page;
	final boolean animated;

	DelayedHideTask(Page page, boolean animated) {
		this.page = page;
		this.animated = animated;
	}

	public void run() {
		if (page.getManager().getTopPage() == page) {
			page.getManager().popPage(true, animated);
		}
	}

}
