/*
 * Handles the suggested-member reply for TeamHeaderView. A zero error code marks the load finished
 * and passes the member list on for display, while a nonzero code or a failed request marks the
 * load unsuccessful.
 */
package com.rallano.kk.pages.main.guild;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class MemberCallback extends ActionRequest {

	final TeamHeaderView owner;

	MemberCallback(TeamHeaderView owner, int action, JSONObject requestBody) {
		super(action, requestBody);
		this.owner = owner;
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResponse(JSONObject responseBody) {
		JSONObject result = responseBody.optJSONObject("result");
		if (result != null) {
			if (result.optInt("err_code", -1) == 0) {
				JSONArray memberList = responseBody.optJSONArray("list");
				// The list may be null here, and showMembers hides the whole section in that case.
				owner.onLoadFinished(true);
				owner.showMembers(memberList);
			} else {
				owner.onLoadFinished(false);
			}
		}
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		super.onError(errorCode, errorMsg);
		owner.onLoadFinished(false);
	}

}
