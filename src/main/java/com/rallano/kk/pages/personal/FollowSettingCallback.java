/*
 * Handles the server reply to a follow-setting update and gives no feedback on success.
 */
package com.rallano.kk.pages.personal;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONObject;

class FollowSettingCallback extends ActionRequest {
	final PersonalAttentionPage page;
	
	FollowSettingCallback(PersonalAttentionPage page, int actionId, JSONObject data) {
		super(actionId, data);
		this.page = page;
	}

	@Override
	public void onResponse(JSONObject json) {
		JSONObject result = json.optJSONObject("result");
		if (result == null) return;
		// A missing err_code defaults to -1, so it counts as a failure. Any non-zero code shows
		// err_msg as a short toast, with the fallback text used when the message is absent. A
		// reply without a result object is dropped without a message.
		int errCode = result.optInt("err_code", -1);
		if (errCode != 0) {
			String errMsg = result.optString("err_msg", "未知");
			Toast.makeText(page.activity, errMsg, Toast.LENGTH_SHORT).show();
		}
	}
}
