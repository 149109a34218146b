/*
 * Handles the reply to the room.getgrouprooms request sent by RoomApi.fetchRoomPageByType:
 * err_code 0 delivers the list array as RoomInfo objects through onResult, and any other code
 * delivers the server's code and message to onError.
 */
package com.rallano.kk.pages.chat.join;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ErrorDataCallback;

class GroupRoomsCallback extends ActionRequest {

	final RoomApi api;
	final ErrorDataCallback callback;

	GroupRoomsCallback(RoomApi api, int type, JSONObject input,
			ErrorDataCallback callback) {
		super(type, input);

		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject output) {
		JSONObject result = output.optJSONObject("result");
		int errCode = result.optInt("err_code", -1);

		if (errCode == 0) {
			JSONArray groupsInput = output.optJSONArray("list");

			List groups = api.parseRoomList(groupsInput);

			callback.onResult(groups);
		} else {
			String errMsg = result.optString("err_msg");

			callback.onError(errCode, errMsg);
		}
	}

	@Override
	public void onSuccess() {
		super.onSuccess();

		callback.onError(0, "user.groups: request timeout");
	}

	@Override
	public void onError(int errCode, String errMsg) {
		super.onError(errCode, errMsg);

		// Only codes 545 and 200028 are reported with a fixed network-error text; other errors
		// keep their message.
		if (errCode == 545 || errCode == 200028)
			errMsg = "网络错误";

		callback.onError(errCode, errMsg);
	}
}
