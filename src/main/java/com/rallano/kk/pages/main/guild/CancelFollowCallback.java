package com.rallano.kk.pages.main.guild;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

/**
 * Unfollow request. It works like FollowCallback but clears followed and never checks in.
 */
class CancelFollowCallback extends ActionRequest {

	final GuildHeaderView header;
	
	CancelFollowCallback(GuildHeaderView header, int actionId, JSONObject data) {
		super(actionId, data);
		
		this.header = header;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		if (header.pageActivity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) 
			header.pageActivity.goBack();
	}
	
	@Override
	public void onResponse(JSONObject json) {
		JSONObject json_result = json.optJSONObject("result");
		int errorCode = json_result.optInt("err_code", -1);
		// A missing err_code reads as -1. On failure followed is unchanged and the server
		// message is shown.
		if (errorCode == 0) {
			header.followed = false;
			header.updateFollowButton(header.followed);
			
			EventBus.getInstance().post(EventType.TEAM_CANCEL_FOLLOW_SUCCESS, null);
		} else {
			GongHuiApplication.getInstance().showToast(json_result.optString("err_msg"));
		}
	}
}
