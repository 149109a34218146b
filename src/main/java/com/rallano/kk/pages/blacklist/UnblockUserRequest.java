/*
 * Handles the reply to an unblock request. It has no onStart hook, so the loading dialog stays
 * open on success. err_code 0 hands off to addFriendAfterUnblock, whose AddFriendRequest closes
 * the dialog and reports the final result through the same callback. Failures close the dialog
 * here and report error=true.
 */
package com.rallano.kk.pages.blacklist;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;

import org.json.JSONObject;

final class UnblockUserRequest extends ActionRequest {

	final PageActivity activity;
	final ResultCallback2 callback;
	final int targetId;
	final String targetName;
	final String remark;

	/**
	 * Takes targetId before targetName, the opposite order from BlockUserRequest and
	 * AddFriendRequest.
	 */
	UnblockUserRequest(int action, JSONObject postBody, PageActivity activity, ResultCallback2 callback, int targetId, String targetName,
			String remark)
	{
		super(action, postBody);

		this.activity = activity;
		this.callback = callback;

		this.targetId = targetId;
		this.targetName = targetName;
		this.remark = remark;
	}

	@Override
	public void onResponse(JSONObject results) {
		JSONObject json = results.optJSONObject("result");
		if (json == null) {
			BlacklistHelper.closePageIfTop(activity);
			BlacklistHelper.notifyCallback(callback, true);
			return;
		}

		if (json.optInt("err_code", -1) == 0) {
			// Unblocking is followed by re-adding the user as a friend.
			BlacklistHelper.addFriendAfterUnblock(activity, targetId, targetName, remark, callback);
		} else {
			// Shows err_msg, or the default text, and then closes the dialog; a missing result
			// object skips the toast.
			BlacklistHelper.showToast(activity, json.optString("err_msg"));
			BlacklistHelper.closePageIfTop(activity);
			BlacklistHelper.notifyCallback(callback, true);
		}
	}
}
