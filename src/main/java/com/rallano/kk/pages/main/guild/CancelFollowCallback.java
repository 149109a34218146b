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

	final GuildHeaderView this$0;
	
	CancelFollowCallback(GuildHeaderView this$0, int actionId, JSONObject data) {
		super(actionId, data);
		
		this.this$0 = this$0;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		if (this$0.pageActivity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) 
			this$0.pageActivity.goBack();
	}
	
	@Override
	public void onResponse(JSONObject json) {
		JSONObject json_result = json.optJSONObject("result");
		int errorCode = json_result.optInt("err_code", -1);
		// A missing err_code reads as -1. On failure followed is unchanged and the server
		// message is shown.
		if (errorCode == 0) {
			this$0.followed = false;
			this$0.updateFollowButton(this$0.followed);
			
			EventBus.getInstance().post(EventType.TEAM_CANCEL_FOLLOW_SUCCESS, null);
		} else {
			GongHuiApplication.getInstance().showToast((CharSequence) json_result.optString("err_msg"));
		}
	}
}
