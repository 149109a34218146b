/*
 * Handles requests sent through RoomApi.sendRequest (join, quit, invite) whose reply carries no
 * payload: err_code 0 calls onResult with null, and any other code goes to onError with the
 * server's message.
 */
package com.rallano.kk.pages.chat.join;

import org.json.JSONObject;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ErrorDataCallback;

class RoomActionCallback extends ActionRequest {

	final RoomApi api;
	final ErrorDataCallback callback;
	/**
	 * The same object passed as input, kept so the timeout message can name its URL, e.g.
	 * "/ghcm/room.join: request timeout".
	 */
	final JSONObject request;

	RoomActionCallback(RoomApi api, int type, JSONObject input,
			ErrorDataCallback callback, JSONObject request) {
		super(type, input);

		this.api = api;
		this.callback = callback;
		this.request = request;
	}

	@Override
	public void onResponse(JSONObject output) {
		JSONObject result = output.optJSONObject("result");
		int errCode = result.optInt("err_code", -1);

		if (errCode == 0) {
			callback.onResult(null);
		} else {
			String errMsg = result.optString("err_msg");

			callback.onError(errCode, errMsg);
		}
	}

	@Override
	public void onSuccess() {
		super.onSuccess();

		callback.onError(0, request.optString("URL") + ": request timeout");
	}

	@Override
	public void onError(int errCode, String errMsg) {
		super.onError(errCode, errMsg);

		if (errCode == 545 || errCode == 200028)
			errMsg = "网络错误";

		callback.onError(errCode, errMsg);
	}
}
