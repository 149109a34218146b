/*
 * Handles the reply to a room.create request: an err_code of 0 hands the returned room_id to
 * RoomApi.dispatchRoomCreated, and any other code sends the server's code and message to the
 * callback's onError.
 */
package com.rallano.kk.pages.chat.join;

import org.json.JSONObject;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ErrorDataCallback;

class CreateRoomCallback extends ActionRequest {

	final RoomApi api;
	final ErrorDataCallback callback;

	CreateRoomCallback(RoomApi api, int type, JSONObject input,
			ErrorDataCallback callback) {
		super(type, input);

		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject output) {
		JSONObject result = output.optJSONObject("result");

		int errCode = result.optInt("err_code", -1);

		// A missing err_code reads as -1, so only an explicit 0 counts as success.
		if (errCode == 0) {
			int roomId = output.optInt("room_id");

			api.dispatchRoomCreated(roomId, callback);
		} else {
			String errMsg = result.optString("err_msg");

			callback.onError(errCode, errMsg);
		}
	}

	@Override
	public void onSuccess() {
		super.onSuccess();

		// Runs after the base handler and reports code 0 with a timeout text naming group.create.
		callback.onError(0, "group.create: request timeout");
	}

	@Override
	public void onError(int errCode, String errMsg) {
		super.onError(errCode, errMsg);

		// Codes 545 and 200028 get a fixed network-error text in place of the incoming message.
		if (errCode == 545 || errCode == 200028)
			errMsg = "网络错误";

		callback.onError(errCode, errMsg);
	}
}
