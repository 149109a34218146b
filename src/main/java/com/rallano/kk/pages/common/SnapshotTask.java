/*
 * Runnable that takes the page's snapshot and then posts the saved image path, which may be null,
 * to ShareSnapshotRunnable through TaskRunner.
 */
package com.rallano.kk.pages.common;

import com.rallano.kk.lib.concurrent.TaskRunner;

class SnapshotTask implements Runnable {
	
	final WebBrowserPage page;
	
	SnapshotTask(WebBrowserPage page) {
		this.page = page;
	}
	
	@Override
	public void run() {
		String imagePath = page.takeSnapshot();
		TaskRunner.post(new ShareSnapshotRunnable(this, imagePath));
	}
}
