package com.rallano.kk.pages.friendfinder.choosezone;

import com.rallano.kk.lib.page.ResultListener;
import com.rallano.kk.pages.friendfinder.model.SortKey;

/**
 * Passes the game or zone chosen on a picker page into the result page's search state.
 */
class PageResultListener implements ResultListener<SortKey> {
	
	final FriendFinderResultPage page;
	
	PageResultListener(FriendFinderResultPage page) {
		this.page = page;
	}
	
	@Override
	public void onResult(SortKey searchState) {
		page.applySearchState(searchState);
	}

}
