/*
 * Receives the SortKey chosen on the server list page and applies it to FriendFinderResultPage,
 * which may change the game and zone and start a search.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import com.rallano.kk.lib.page.PageCallback;
import com.rallano.kk.pages.friendfinder.model.SortKey;

class InitialStateListener implements PageCallback {

	final FriendFinderResultPage page;
	
	InitialStateListener(FriendFinderResultPage page) {
		this.page = page;
	}
	
	@Override
	public void onResult(Object searchState) {
		page.applySearchState((SortKey) searchState);
	}

}
