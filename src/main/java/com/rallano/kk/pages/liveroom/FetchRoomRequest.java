/*
 * Applies the reply to a room fetch sent by LiveRoomManager.fetchRoom. On err_code 0 it writes rid
 * and num from the top-level reply into the manager's shared GameScore, creating it if absent. It
 * then hands that object to the callback and to any registered LiveRoomListener. Otherwise the
 * callback receives the server's error code and message.
 */
package com.rallano.kk.pages.liveroom;

import com.rallano.kk.account.GameScore;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ErrorDataCallback;

import org.json.JSONObject;

class FetchRoomRequest extends ActionRequest {
	final LiveRoomManager owner;
	final ErrorDataCallback callback;

	FetchRoomRequest(LiveRoomManager owner, int action, JSONObject postBody, ErrorDataCallback callback) {
		super(action, postBody);
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject results) {
		JSONObject json = results.optJSONObject("result");

		if (json.optInt("err_code", -1) == 0) {
			// The existing object is updated in place, so earlier holders of owner.room see the
			// new values too.
			if (owner.room == null) {
				owner.room = new GameScore();
			}
			owner.room.setFirst(results.optInt("rid"));
			owner.room.setSecond(results.optInt("num"));
			callback.onResult(owner.room);
			if (owner.listener != null) {
				owner.listener.onRoomUpdated(owner.room);
			}
		} else {
			callback.onError(json.optInt("err_code"), json.optString("err_msg"));
		}
	}

}
