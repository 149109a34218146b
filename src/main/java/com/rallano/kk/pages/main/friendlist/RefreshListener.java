/*
 * Pull-to-refresh callback that turns the result into a refresh flag for
 * FriendListPage.fetchFriendList.
 */
package com.rallano.kk.pages.main.friendlist;

import com.rallano.kk.lib.ui.DataCallback;

class RefreshListener implements DataCallback {
	final FriendListPage page;

	RefreshListener(FriendListPage page) {
		this.page = page;
	}

	@Override
	public void onSuccess(Object result) {
		// A null result means a forced refresh. Any non-null result fetches without refresh.
		boolean refresh = result == null;
		page.fetchFriendList(refresh);
	}

	@Override
	public void onFinished() {
	}
}
