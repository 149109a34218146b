/*
 * Handles the reply to the team event request sent by TeamHeaderView. On success with at least one
 * entry it shows the first event and marks the load finished. An empty list, a nonzero error code
 * or a failed request each fall back to loading suggested members instead.
 */
package com.rallano.kk.pages.main.guild;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class EventCallback extends ActionRequest {
	
	final TeamHeaderView owner;

	EventCallback(TeamHeaderView owner, int action, JSONObject requestBody) {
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
				JSONArray list = responseBody.optJSONArray("list");
				// Only the first entry is used, since the request asks for a page size of one.
				if (list.length() > 0) {
					owner.showEvent(list.optJSONObject(0));
					owner.onLoadFinished(true);
				} else {
					owner.loadSuggestedMembers();
				}
			} else {
				owner.loadSuggestedMembers();
			}
		}
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		super.onError(errorCode, errorMsg);
		owner.loadSuggestedMembers();
	}
	
	
}
