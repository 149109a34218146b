/*
 * Reports a leave-room reply to the callback: onResult(null) when the result's err_code is 0,
 * otherwise onError with the server's err_code and err_msg. It leaves the manager's room alone,
 * because leaveRoom clears it before sending.
 */
package com.rallano.kk.pages.liveroom;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ErrorDataCallback;

import org.json.JSONObject;

class LeaveRoomRequest extends ActionRequest {
	final LiveRoomManager owner;
	final ErrorDataCallback callback;

	LeaveRoomRequest(LiveRoomManager owner, int action, JSONObject postBody, ErrorDataCallback callback) {
		super(action, postBody);
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject results) {
		JSONObject json = results.optJSONObject("result");

		if (json.optInt("err_code", -1) == 0) {
			callback.onResult(null);
		} else {
			callback.onError(json.optInt("err_code"), json.optString("err_msg"));
		}
	}

}
