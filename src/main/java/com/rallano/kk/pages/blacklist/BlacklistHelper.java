/*
 * Builds and sends the blacklist requests for the current user and holds the steps their response
 * handlers share. Each public entry point wraps user_id and a target id in a DATA object next to a
 * URL path, then hands a request object to ActionManager. Block and unblock first open a loading
 * dialog, which the requests later dismiss with closePageIfTop, and a successful unblock chains
 * into addFriendAfterUnblock. A JSON build failure prints the stack trace and sends nothing, and
 * the callback is not called.
 */
package com.rallano.kk.pages.blacklist;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.message.ChatMessageManager;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class BlacklistHelper {

	/**
	 * Empty or null messages fall back to R.string.text_default, so a server err_msg can be passed
	 * in unchecked.
	 */
	static void showToast(Context context, String message) {
		Toast.makeText(context, TextUtils.isEmpty(message) ? context.getString(R.string.text_default) : message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Every outcome is reported as onResult(null, 0, error), and a null callback is skipped.
	 */
	static void notifyCallback(ResultCallback2 callback, boolean error) {
		if (callback != null) {
			callback.onResult(null, 0, error);
		}
	}

	public static void addToBlacklist(PageActivity activity, int targetId, String targetName, String remark, ResultCallback2 callback) {
		JSONObject jsonObject;
		try {
			JSONObject inner = new JSONObject();
			inner.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
			inner.put("target_id", targetId);
			jsonObject = new JSONObject();
			jsonObject.put("DATA", inner);
			// DATA carries the payload and URL the endpoint path; remove, check and the friend
			// re-add send the same shape.
			jsonObject.put("URL", "/ghcm/blacklist.create");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// The dialog is opened before send because BlockUserRequest.onStart dismisses it through
		// closePageIfTop.
		AppUtils.openPage(activity, "正在请求,请稍候...", new AddBlacklistCancelListener());

		// BlockUserRequest takes targetName before targetId, while UnblockUserRequest takes
		// targetId first.
		ActionManager.getInstance().send(new BlockUserRequest(6, jsonObject, activity, callback, targetName, targetId, remark));
	}

	public static void removeFromBlacklist(PageActivity activity, int targetId, String targetName, String remark, ResultCallback2 callback) {
		JSONObject jsonObject;
		try {
			JSONObject inner = new JSONObject();
			inner.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
			inner.put("target_id", targetId);
			jsonObject = new JSONObject();
			jsonObject.put("DATA", inner);
			jsonObject.put("URL", "/ghcm/blacklist.delete");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// UnblockUserRequest has no onStart override, so this dialog stays up until the unblock
		// reply fails or the follow-up AddFriendRequest closes it.
		AppUtils.openPage(activity, "正在请求,请稍候...", new RemoveBlacklistCancelListener());

		ActionManager.getInstance().send(new UnblockUserRequest(6, jsonObject, activity, callback, targetId, targetName, remark));
	}

	// Leaves the loading dialog if it is the current page.
	static void closePageIfTop(PageActivity activity) {
		if (activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) {
			activity.goBack();
		}
	}

	/**
	 * Stamps the notice with the current wall-clock time in milliseconds and hands it to
	 * sendSilently together with the name and remark.
	 */
	static void sendBlacklistNotice(int targetId, String targetName, String remark, String text) {
		ChatMessage message = ChatMessage.create(2, targetId, text, System.currentTimeMillis());
		ChatMessageManager.getInstance().sendSilently(message, targetName, remark);
	}

	/**
	 * UnblockUserRequest calls this after a successful unblock. It sends friend_id rather than
	 * target_id, tagged with a refer value, and passes on the caller's callback so that
	 * AddFriendRequest reports the final result.
	 */
	static void addFriendAfterUnblock(PageActivity activity, int targetId, String targetName, String remark, ResultCallback2 callback) {
		try {
			JSONObject inner = new JSONObject();
			inner.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
			inner.put("friend_id", targetId);
			inner.put("refer", "blackListResumeAddFriend");
			JSONObject json = new JSONObject();
			json.put("DATA", inner);
			json.put("URL", "/friend/add");
			ActionManager.getInstance().send(new AddFriendRequest(6, json, activity, callback, targetName, targetId, remark));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void checkBlacklist(PageActivity activity, int targetId, ResultCallback2 callback) {
		// Without a callback nothing could receive the answer, so no request is sent.
		if (callback != null) {
			JSONObject json;
			try {
				JSONObject inner = new JSONObject();
				inner.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
				inner.put("target_id", targetId);
				json = new JSONObject();
				json.put("DATA", inner);
				json.put("URL", "/ghcm/blacklist.check");
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			ActionManager.getInstance().send(new CheckBlacklistRequest(6, json, callback, activity));
		}
	}
}
