/*
 * Receives the result of CacheManager.fetchFriends for FriendListPage. Data marked as not from the
 * database is applied: it stores the expiry, rebuilds the friend list, notifies the adapter and
 * picks the container state. Data from the database is not applied. It only chooses between the
 * error view and no state, based on whatever list the page already holds.
 */
package com.rallano.kk.pages.main.friendlist;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONArray;

class FriendListCallback implements ResultCallback2<JSONArray> {
	final FriendListPage page;

	FriendListCallback(FriendListPage page) {
		this.page = page;
	}

	@Override
	public void onResult(JSONArray data, int expire, boolean fromDb) {
		if (!fromDb) {
			// FriendListPage.onShow compares this value against current epoch seconds to decide
			// when to force a refresh.
			page.expireTime = expire;
			page.populateFriends(data);
			page.adapter.notifyDataSetChanged();
			if (page.friendList != null && page.friendList.size() == 0) {
				page.mLvContainerFriendList
						.showStateWithText(
								LoadState.MESSAGE_VIEW,
								page.mActivity.getResources().getString(
										R.string.no_friend));
			} else {
				page.mLvContainerFriendList.showState(LoadState.NONE);
			}
		} else {
			// An empty list at this point means nothing has been loaded yet, so the error view is
			// shown.
			if (page.friendList == null || page.friendList.size() == 0) {
				page.mLvContainerFriendList.showState(LoadState.ERROR_VIEW);
			} else {
				page.mLvContainerFriendList.showState(LoadState.NONE);
			}
		}
	}

	
}
