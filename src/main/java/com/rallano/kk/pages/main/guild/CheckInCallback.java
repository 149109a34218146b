/*
 * Handles the server reply to a check-in request made from the guild header. On success it shows
 * the stored count plus one, refreshes the follow button, marks the header checked in, posts an
 * event with the guild id and plays a short rising fade on the plus image. On failure it toasts
 * the server message. When the request starts, onStart first closes a loading dialog if that
 * dialog is the current page.
 */
package com.rallano.kk.pages.main.guild;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class CheckInCallback extends ActionRequest {

	final GuildHeaderView header;
	
	CheckInCallback(GuildHeaderView header, int actionId, JSONObject data) {
		super(actionId, data);
		
		this.header = header;
	}
	
	@Override
	public void onStart() {
		if (header.pageActivity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) 
			header.pageActivity.goBack();
	}
	
	@Override
	public void onResponse(JSONObject json) {
		JSONObject json_result = json.optJSONObject("result");
		// A missing err_code reads as -1 and counts as failure. Success also needs guildInfo,
		// which GuildLogoCallback fills in.
		int errorCode = json_result.optInt("err_code", -1);
		if (errorCode == 0 && header.guildInfo != null) {
			int checkInCount = header.guildInfo.optInt("check_in_count");
			
			// The shown count is the stored check_in_count plus one, so 7 shows as 8. guildInfo
			// itself keeps the old number.
			header.showCheckInCount(checkInCount + 1);
			header.updateFollowButton(header.followed);
			header.checkedIn = true;
			
			EventBus.getInstance().post(EventType.TEAM_CHECK_IN_SUCCESS, header.guildInfo.optInt("guild_id"));
			
			playCheckInAnimation();
			
			Toast.makeText(header.getContext(), "签到成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(header.getContext(), json_result.optString("err_msg"), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void playCheckInAnimation() {
		// Moves the view up by twice its own height while its alpha goes from 1 to 0. Both run for
		// 450 ms under one decelerating interpolator shared by the set.
		TranslateAnimation moveYAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -2.0f);
		AnimationSet animSet = new AnimationSet(true);
		animSet.setInterpolator(new DecelerateInterpolator());
		animSet.addAnimation(moveYAnim);
		animSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
		animSet.setDuration(450);
		
		final View animView = header.findViewById(R.id.iv_plus3);
		animView.setVisibility(View.VISIBLE);
		// The view is made visible before the animation starts, and the listener receives both
		// this callback and the view.
		animSet.setAnimationListener(new CheckInAnimationListener(this, animView));
		
		animView.startAnimation(animSet);
	}
}
