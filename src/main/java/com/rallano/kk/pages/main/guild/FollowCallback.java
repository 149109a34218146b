/*
 * Handles the server reply to a follow request from the guild header. On success it marks the
 * header followed, refreshes the button, posts a follow event and, when built with checkIn true,
 * calls the header's signIn. On failure it toasts the server message.
 */
package com.rallano.kk.pages.main.guild;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class FollowCallback extends ActionRequest {

	final GuildHeaderView header;
	/**
	 * When true, a successful follow leads straight into a check-in through header.signIn.
	 */
	final boolean checkIn;
	
	FollowCallback(GuildHeaderView header, int actionId, JSONObject data, boolean checkIn) {
		super(actionId, data);
		
		this.header = header;
		
		this.checkIn = checkIn;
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
		// A missing err_code reads as -1 and counts as failure, which leaves followed unchanged.
		if (errorCode == 0) {
			header.followed = true;
			header.updateFollowButton(header.followed);
			
			EventBus.getInstance().post(EventType.TEAM_FOLLOW_SUCCESS, null);
			
			if (checkIn) 
				header.signIn();
		} else {
			GongHuiApplication.getInstance().showToast(json_result.optString("err_msg"));
		}
	}
}
