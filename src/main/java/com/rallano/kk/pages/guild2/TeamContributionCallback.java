/*
 * Reads the current user's contribution and feats from the first entry of a search response and
 * shows them on TeamManagePage.
 */
package com.rallano.kk.pages.guild2;

import org.json.JSONArray;
import org.json.JSONObject;

import com.rallano.kk.common.action.ActionRequest;

class TeamContributionCallback extends ActionRequest {
	final TeamManagePage page;

	TeamContributionCallback(TeamManagePage page, int actionType, JSONObject body) {
		super(actionType, body);
		this.page = page;
	}
	@Override
	public void onError(int errorCode, String errorMsg) {
		// Passing -1 makes the page show -- for both values, which marks a request failure apart
		// from a real zero.
		page.showContributionFeats(-1, -1);
		super.onError(errorCode, errorMsg);
	}
	@Override
	public void onResponse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		if (result == null) {
			// A missing result, a server error and an empty list all show 0 for both values.
			page.showContributionFeats(0, 0);
			return;
		}

		if (result.optInt("err_code", -1) != 0) {
			page.showContributionFeats(0, 0);
			return;
		}

		JSONArray list = response.optJSONArray("list");
		if (list != null && list.optJSONObject(0) != null) {
			JSONObject obj = list.optJSONObject(0);
			int contribute = obj.optInt("contribute");
			int feat = obj.optInt("feat");
			
			page.showContributionFeats(contribute, feat);
		} else {
			page.showContributionFeats(0, 0);
		}
	}

}
