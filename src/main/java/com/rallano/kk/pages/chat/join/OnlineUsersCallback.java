/*
 * Handles the reply to the room.getonlineuser request sent by RoomApi.fetchRoomPage: on err_code 0
 * each element of the list array becomes a ServerEndpoint filled from user_id, user_logo_url,
 * user_name, role_type and is_gaged as assigned below, and the whole list goes to onResult,
 * otherwise the server's code and message go to onError.
 */
package com.rallano.kk.pages.chat.join;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.pages.chat.dispatch.ServerEndpoint;

class OnlineUsersCallback extends ActionRequest {

	final RoomApi api;
	final ErrorDataCallback callback;

	OnlineUsersCallback(RoomApi api, int type, JSONObject input,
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
			JSONArray usersInput = output.optJSONArray("list");

			int size = usersInput.length();
			// The list is presized to the array length, so a page with no users delivers an empty
			// list.
			List list = new ArrayList(size);

			for (int i = 0; i < size; i++) {
				JSONObject userInput = usersInput.optJSONObject(i);

				ServerEndpoint endpoint = new ServerEndpoint();
				endpoint.id = userInput.optInt("user_id");
				endpoint.name = userInput.optString("user_logo_url");
				endpoint.url = userInput.optString("user_name");
				endpoint.count = userInput.optInt("role_type");
				endpoint.index = userInput.optInt("is_gaged");

				list.add(endpoint);
			}

			callback.onResult(list);
		} else {
			String errMsg = result.optString("err_msg");

			callback.onError(errCode, errMsg);
		}
	}

	@Override
	public void onSuccess() {
		super.onSuccess();

		// Reports code 0 with a timeout text after the base handler has run.
		callback.onError(0, "user.groups: request timeout");
	}

	@Override
	public void onError(int errCode, String errMsg) {
		super.onError(errCode, errMsg);

		// Only codes 545 and 200028 have their message replaced.
		if (errCode == 545 || errCode == 200028)
			errMsg = "网络错误";

		callback.onError(errCode, errMsg);
	}
}
