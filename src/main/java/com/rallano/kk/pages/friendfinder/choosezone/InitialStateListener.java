package com.rallano.kk.pages.friendfinder.choosezone;

import com.rallano.kk.lib.page.ResultListener;
import com.rallano.kk.pages.friendfinder.model.SortKey;

class InitialStateListener implements ResultListener<SortKey> {

	final FriendFinderResultPage page;
	
	InitialStateListener(FriendFinderResultPage page) {
		this.page = page;
	}
	
	@Override
	public void onResult(SortKey searchState) {
		page.applySearchState(searchState);
	}

}
