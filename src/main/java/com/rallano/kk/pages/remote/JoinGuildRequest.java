/*
 * Handles the reply to a join-guild request. With updateLocalInfo set and err_code 0, it refreshes
 * the cached profile, writes the new guild id, name and privilege into the current user, saves it,
 * posts a join event, shows a toast and reports a room id through the database helper. Otherwise
 * it passes the code and message to the JoinResultCallback. The exception is code 300000, which
 * only shows a toast.
 */
package com.rallano.kk.pages.remote;

import android.widget.Toast;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

final class JoinGuildRequest extends ActionRequest {

	final boolean showProgress;
	final PageActivity activity;
	final boolean updateLocalInfo;
	final int guildId;
	final String guildName;
	final JoinResultCallback callback;

	JoinGuildRequest(int actionId, JSONObject data, boolean hasTip,
			PageActivity activity, boolean fixIt, int guildId, String guildName,
			JoinResultCallback callback) {
		super(actionId, data);
		this.showProgress = hasTip;
		this.activity = activity;
		this.updateLocalInfo = fixIt;
		this.guildId = guildId;
		this.guildName = guildName;
		this.callback = callback;
	}

	/**
	 * Calls goBack only when a waiting page was opened, which GuildActions.joinGuild does only for
	 * hasTip.
	 */
	@Override
	public void onStart() {
		if (this.showProgress) {
			this.activity.goBack();
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		int errCode = result.optInt("err_code");
		// Example: updateLocalInfo false with err_code 0 takes this branch and calls back with (0,
		// message, response). On the local-update success path the callback is not called at all.
		if (!updateLocalInfo || errCode != 0 || response == null) {
			if (errCode == 300000) {
				Toast.makeText(activity, "你已经加入了战队", Toast.LENGTH_SHORT).show();
			} else {
				callback.onResult(errCode, result.optString("err_msg", "未知"), response);
			}
		} else {
			UserInfo currentUser = GongHuiApplication.getInstance()
					.getCurrentUser();
			CacheManager.getInstance().removePersonInfo(
					currentUser.userId);
			CacheManager.getInstance().fetchPersonInfo(
					currentUser.userId, null, true);
			currentUser.guildId = this.guildId;
			currentUser.guildPrivilege = 2;
			currentUser.guildName = this.guildName;
			AppUtils.saveUserInfo(this.activity, currentUser, true);
			EventBus.getInstance().post(
					EventType.MESSAGE_JOIN_GUILD_SUCCESS, null);
			Toast.makeText(this.activity,
					new StringBuilder("成功加入\"").append(this.guildName)
							.append("\"").toString(), Toast.LENGTH_SHORT)
					.show();
			// The room id is gh_add followed by the guild id and the user id, each closed by a
			// backtick: guild 12 and user 34 give gh_add`12`34`.
			String roomId = "gh_add`" + currentUser.guildId + "`"
					+ currentUser.userId + "`";
			GongHuiApplication.getInstance().getDbHelper().reportQuietly(roomId);
		}
	}

	/**
	 * Errors reach the callback as -1 with the text error and no response.
	 */
	@Override
	public void onError(int errCode, String errMsg) {
		this.callback.onResult(-1, "error", null);
	}

	/**
	 * The base success hook is reported as -2 with the text timeout and no response.
	 */
	@Override
	public void onSuccess() {
		this.callback.onResult(-2, "timeout", null);
	}
}
