/*
 * Reveals radar items one at a time: each run shows the next item and, while showNext returns
 * true, reposts itself after a random delay of 1 to 4 seconds. It stops as soon as the page is
 * hidden.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;

class ShowUpTask implements Runnable {
	final FriendFinderResultPage page;
	
	ShowUpTask(FriendFinderResultPage page) {
		this.page = page;
	}
	
	@Override
	public void run() {
		if ( !page.isShowing() ) {
			return;
		}
		Logger.warn(">>> showUpRunnable ");
		if ( page.mRadarAdapterView.showNext() ) {
			// Removing first keeps a single pending copy of this task.
			TaskRunner.removeCallbacks(this);
			TaskRunner.postDelayed(page.randomShowUpDelay(), this);
		}
	}
}
