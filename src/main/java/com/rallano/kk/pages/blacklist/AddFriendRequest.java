/*
 * Handles the server reply to the friend re-add request that BlacklistHelper sends after a
 * successful unblock. onStart dismisses the loading dialog. onResponse then branches on the
 * result's err_code: zero sends a silent notice to the target, shows the same text as a toast,
 * refreshes the friend list and reports success. 1300001 reports success and opens the
 * verification page, and any other code reports failure with the server's message.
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
import com.rallano.kk.pages.contacts.FriendVerificationPage;

import org.json.JSONObject;

final class AddFriendRequest extends ActionRequest {

	final PageActivity activity;
	final ResultCallback2 callback;
	final String targetName;
	final int targetId;
	final String remark;

	AddFriendRequest(int action, JSONObject postBody, PageActivity activity, ResultCallback2 callback, String targetName, int targetId,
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

		// closePageIfTop only goes back when the loading dialog is the current page, so a repeated
		// call leaves other pages alone.
		BlacklistHelper.closePageIfTop(activity);
	}

	@Override
	public void onResponse(JSONObject results) {
		JSONObject json = results.optJSONObject("result");
		// A reply without a result object counts as failure: the callback gets error=true and no
		// toast is shown.
		if (json == null) {
			BlacklistHelper.notifyCallback(callback, true);
			return;
		}

		// optInt falls back to -1, so a missing err_code lands in the final else branch.
		if (json.optInt("err_code", -1) == 0) {
			String body = String.format("你已将%s移出黑名单，将接收Ta的消息", targetName);

			BlacklistHelper.sendBlacklistNotice(targetId, targetName, remark, body);

			Toast.makeText(activity, body, Toast.LENGTH_SHORT).show();

			// Re-fetches the current user's friends, then posts MESSAGE_FRIEND_LIST_CHANGED with
			// no data so registered listeners learn of the change.
			CacheManager.getInstance().fetchFriends(GongHuiApplication.getInstance().getCurrentUser().userId, null, true);
			EventBus.getInstance().post(EventType.MESSAGE_FRIEND_LIST_CHANGED, null);

			BlacklistHelper.notifyCallback(callback, false);
		} else if (json.optInt("err_code", -1) == 1300001) {
			// The friend request needs verification; open the verification page.
			BlacklistHelper.notifyCallback(callback, false);
			activity.showPage(FriendVerificationPage.class, true, targetId);
		} else {
			// Failure is reported before the toast, and showToast shows R.string.text_default when
			// err_msg is empty.
			BlacklistHelper.notifyCallback(callback, true);

			BlacklistHelper.showToast(activity, json.optString("err_msg"));
		}
	}
}
