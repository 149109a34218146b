/*
 * Runs when the join wait dialog is cancelled, and has the page cancel its pending join request.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import com.rallano.kk.pages.common.SimpleCallback;

class GroupJoinCallback implements SimpleCallback {
	final FriendFinderResultPage page;
	GroupJoinCallback(FriendFinderResultPage page) {
		this.page = page;
	}
	
	@Override
	public void onCallback() {
		page.cancelRequests();
	}

}
