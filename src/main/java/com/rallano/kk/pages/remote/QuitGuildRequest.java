/*
 * Handles the reply to a quit or dissolve request. Codes 0 and 300003 count as success: the user's
 * guild fields are cleared, the cached profile and guild bar entries are dropped, and a QUIT_GUILD
 * event carries the old guild id. The user is then stored and saved, and the page stack moves to
 * one below the current depth. Any other code shows the server message, or a default string, as a
 * toast. A reply with no result object does nothing.
 */
package com.rallano.kk.pages.remote;

import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

final class QuitGuildRequest extends ActionRequest {
	final PageActivity activity;

	QuitGuildRequest(int actionId,
			JSONObject data, PageActivity activity) {
		super(actionId, data);
		this.activity = activity;
	}

	/**
	 * Calls goBack before the reply is handled. GuildActions always opens a waiting page before
	 * sending this request.
	 */
	@Override
	public void onStart() {
		this.activity.goBack();
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		if (result != null) {
			int errCode = result.optInt("err_code", -1);
			// Example: err_code 300003 skips this branch and is handled exactly like 0. A missing
			// code reads as -1 and shows the toast.
			if (errCode != 0 && errCode != 300003) {
				CharSequence charSequence = result.optString("err_msg",
						this.activity.getResources().getString(
								R.string.text_default));
				Toast.makeText(GongHuiApplication
						.getInstance(), charSequence, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// 自己完成退会任务成功
			UserInfo currentUser = GongHuiApplication.getInstance()
					.getCurrentUser();
			int userId = currentUser.userId;
			// Read before guildId is reset to 0 below, so the guild bar removal and the QUIT_GUILD
			// event both use the guild being left.
			int guildId = currentUser.guildId; // 所在公会ID
			CacheManager.getInstance().removePersonInfo(userId);
			CacheManager.getInstance()
					.fetchPersonInfo(userId, null, true);
			currentUser.guildId = 0;
			currentUser.guildPrivilege = 0;
			currentUser.guildName = null;
			currentUser.alias = null;
			currentUser.guildLevel = 0;
			// 删除缓存
			CacheManager.getInstance().removeGuildBar(userId,
					guildId);
			EventBus.getInstance().post(
					EventType.QUIT_GUILD, guildId);
			// Stores the cleared info before saving it and going back to the page above the root.
			GongHuiApplication.getInstance()
					.updateCurrentUser(currentUser);
			AppUtils.saveUserInfo(
					GongHuiApplication.getInstance(), currentUser, true);
			this.activity.getPageManager().showPageAt(
					this.activity.getPageDepth() - 1, true, true);
		}
	}
}
