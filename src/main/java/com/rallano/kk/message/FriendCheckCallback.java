/*
 * Checks whether the target room's channelId appears as friend_id in a returned friend list, then
 * updates the recent-message entry with the negated result as the last argument.
 */
package com.rallano.kk.message;

import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendCheckCallback implements ResultCallback2 {
	final ChatMessageManager outer;
	final RoomInfo target;
	final boolean notify;
	final boolean retry;

	FriendCheckCallback(ChatMessageManager outer, RoomInfo target, boolean notify, boolean retry) {
		this.outer = outer;
		this.target = target;
		this.notify = notify;
		this.retry = retry;
	}

	@Override
	public void onResult(Object result, int code, boolean finished) {
		handleFriendList((JSONArray) result, code, finished);
	}

	public void handleFriendList(JSONArray friends, int code, boolean finished) {
		boolean isFriend = false;
		if (friends != null && friends.length() > 0) {
			for (int i = 0; i < friends.length(); ++i) {
				JSONObject friend = friends.optJSONObject(i);
				if (friend.optInt("friend_id") == target.channelId) {
					isFriend = true;
					break;
				}
			}
		}
		// A null or empty list leaves isFriend false, so true is passed; for example, channelId 42
		// and an entry with friend_id 42 stop the scan there and pass false.
		outer.updateRecentMessage(target, notify, retry, !isFriend);
	}
}
