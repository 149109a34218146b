/*
 * Runnable that resumes fromPage and then, when toPage is not null, passes fromPage's data to
 * toPage through onMessage.
 */
package com.rallano.kk.lib.page;

class SwitchPageTask implements Runnable {

	final PageManager manager;
	final AnimatedPage fromPage;
	final AnimatedPage toPage;

	SwitchPageTask(PageManager manager, AnimatedPage fromPage,
			AnimatedPage toPage) {
		this.manager = manager;
		this.fromPage = fromPage;
		this.toPage = toPage;
	}

	public void run() {
		fromPage.onResume();
		if (toPage != null) {
			toPage.onMessage(fromPage.getData());
		}
	}

}
