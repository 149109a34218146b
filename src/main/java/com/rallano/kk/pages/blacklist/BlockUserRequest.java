/*
 * Handles the server reply to a block request sent by BlacklistHelper.addToBlacklist. onStart
 * dismisses the loading dialog. On err_code 0 it sends a silent notice to the blocked user, shows
 * the same text as a toast, refreshes the friend list, posts MESSAGE_FRIEND_LIST_CHANGED and
 * reports success. Any other code, or a missing result object, reports failure.
 */
package com.rallano.kk.pages.blacklist;

import android.widget.Toast;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;

import org.json.JSONObject;

final class BlockUserRequest extends ActionRequest {

	final PageActivity activity;
	final ResultCallback2 callback;
	final String targetName;
	final int targetId;
	final String remark;

	BlockUserRequest(int action, JSONObject postBody, PageActivity activity, ResultCallback2 callback, String targetName, int targetId,
			String remark) {
		super(action, postBody);

		this.activity = activity;
		this.callback = callback;
		this.targetName = targetName;
		this.targetId = targetId;
		this.remark = remark;
	}

	@Override
	public void onStart() {

		BlacklistHelper.closePageIfTop(activity);
	}

	@Override
	public void onResponse(JSONObject results) {
		JSONObject json = results.optJSONObject("result");
		// A missing result object reports failure without a toast.
		if (json == null) {
			BlacklistHelper.notifyCallback(callback, true);
			return;
		}

		if (json.optInt("err_code", -1) == 0) {
			String body = String.format("你已将%s加入黑名单，将不再接收Ta的消息", targetName);

			BlacklistHelper.sendBlacklistNotice(targetId, targetName, remark, body);

			Toast.makeText(activity, body, Toast.LENGTH_SHORT).show();

			CacheManager.getInstance().fetchFriends(GongHuiApplication.getInstance().getCurrentUser().userId, null, true);
			EventBus.getInstance().post(EventType.MESSAGE_FRIEND_LIST_CHANGED, null);

			BlacklistHelper.notifyCallback(callback, false);
		} else {
			// The toast is shown before the callback fires, the reverse of AddFriendRequest's
			// failure branch.
			BlacklistHelper.showToast(activity, json.optString("err_msg"));
			BlacklistHelper.notifyCallback(callback, true);
		}
	}
}
