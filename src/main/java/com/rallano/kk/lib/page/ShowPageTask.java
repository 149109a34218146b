/*
 * Runnable that, when run, passes the stored data to the page's onEvent.
 */
package com.rallano.kk.lib.page;

class ShowPageTask implements Runnable {

	final PageManager manager;
	final AnimatedPage page;
	final Object data;

	ShowPageTask(PageManager manager, AnimatedPage page, Object data) {
		this.manager = manager;
		this.page = page;
		this.data = data;
	}

	public void run() {
		page.onEvent(data);
	}

}
