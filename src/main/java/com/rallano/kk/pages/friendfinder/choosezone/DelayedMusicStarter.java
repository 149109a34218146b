/*
 * Posted from onShow with a 200 ms delay, this starts the page's music only if the page is still
 * showing.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

class DelayedMusicStarter implements Runnable {
	final FriendFinderResultPage page;
	
	DelayedMusicStarter(FriendFinderResultPage page) {
		this.page = page;
	}
	
	@Override
	public void run() {
		if ( page.isShowing() ) {
			page.startMusic();
		}
	}
}
