package com.rallano.kk.pages.friendfinder.choosezone;

import com.rallano.kk.lib.page.ResultListener;
import com.rallano.kk.pages.friendfinder.model.SearchState;

class InitialStateListener implements ResultListener<SearchState> {

	final FriendFinderResultPage page;
	
	InitialStateListener(FriendFinderResultPage page) {
		this.page = page;
	}
	
	@Override
	public void onResult(SearchState searchState) {
		page.applySearchState(searchState);
	}

}
