package com.rallano.kk.pages.friendfinder.choosezone;

import com.rallano.kk.lib.page.ResultListener;
import com.rallano.kk.pages.friendfinder.model.SearchState;

/**
 * Passes the game or zone chosen on a picker page into the result page's search state.
 */
class PageResultListener implements ResultListener<SearchState> {
	
	final FriendFinderResultPage page;
	
	PageResultListener(FriendFinderResultPage page) {
		this.page = page;
	}
	
	@Override
	public void onResult(SearchState searchState) {
		page.applySearchState(searchState);
	}

}
