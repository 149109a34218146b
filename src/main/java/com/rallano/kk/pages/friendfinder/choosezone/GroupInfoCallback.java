/*
 * Handles the official-group reply for FriendFinderResultPage: it clears the in-flight flag so a
 * later fetch can run, and shows the group only when there is no error.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

class GroupInfoCallback implements ResultCallback2<JSONObject> {

	final FriendFinderResultPage page;
	
	GroupInfoCallback(FriendFinderResultPage page) {
		this.page = page;
	}
	
	@Override
	public void onResult(JSONObject groupInfo, int responseCode, boolean error) {
		page.loadingRadar = false;
		if ( !error ) {
			page.showGroupInfo(groupInfo);
		}
	}

}
