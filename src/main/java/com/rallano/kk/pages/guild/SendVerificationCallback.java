/*
 * Handles the join-request result for GuildJoinVerificationPage. Error code 0 shows a success
 * toast and closes the page; any other code shows errMsg and leaves the page open, so the user can
 * edit and resend.
 */
package com.rallano.kk.pages.guild;

import android.widget.Toast;

import com.rallano.kk.pages.remote.JoinResultCallback;

import org.json.JSONObject;

class SendVerificationCallback implements JoinResultCallback {
	
	final GuildJoinVerificationPage page;

	
	SendVerificationCallback(GuildJoinVerificationPage guildJoinVerificationPage) {
		this.page = guildJoinVerificationPage;
	}

	@Override
	public void onResult(int errCode, String errMsg, JSONObject response) {
		if (errCode == 0) {
			Toast.makeText(page.getActivity(), "成功发送验证消息", Toast.LENGTH_SHORT).show();
			page.hideAnimated(true);
		} else {
			Toast.makeText(page.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
		}
	}
}
