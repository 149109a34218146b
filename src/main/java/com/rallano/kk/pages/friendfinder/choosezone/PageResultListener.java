/*
 * Receives the SortKey chosen on the game or zone picker and applies it to FriendFinderResultPage,
 * which updates the selection and may start a search.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import com.rallano.kk.lib.page.PageCallback;
import com.rallano.kk.pages.friendfinder.model.SortKey;

class PageResultListener implements PageCallback {
	
	final FriendFinderResultPage page;
	
	PageResultListener(FriendFinderResultPage page) {
		this.page = page;
	}
	
	@Override
	public void onResult(Object searchState) {
		page.applySearchState((SortKey) searchState);
	}

}
