/*
 * Removes one friend from the current user's cached friend list. It copies every entry whose
 * friend_id differs from the owner's friendId into a new array, stores that array, posts a
 * friend-list-changed event, then asks the owner to refresh.
 */
package com.rallano.kk.pages.remote;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;

import org.json.JSONArray;
import org.json.JSONObject;

class RemoveFriendTask implements Runnable {

	final FriendListCallback owner;

	final JSONArray friends;

	RemoveFriendTask(FriendListCallback packmanager, JSONArray friends) {
		this.owner = packmanager;
		this.friends = friends;
	}

	@Override
	public void run() {
		JSONArray list = new JSONArray();
		for (int k = 0; k < this.friends.length(); k++) {
			JSONObject iteminfo = this.friends.optJSONObject(k);
			// An entry without friend_id reads as 0, so it is kept unless friendId is also 0.
			if (this.owner.friendId != iteminfo.optInt("friend_id")) {
				list.put(iteminfo);
			}
		}
		// The filtered list is stored before the event is posted, so the event always follows the
		// cache change.
		CacheManager.getInstance().putFriends(
				GongHuiApplication.getInstance().getCurrentUser().userId,
				list);
		// 发送广播
		EventBus.getInstance().post(
				EventType.MESSAGE_FRIEND_LIST_CHANGED, null);
		this.owner.refreshList();
	}
}
