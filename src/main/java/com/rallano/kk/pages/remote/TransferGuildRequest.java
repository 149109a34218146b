/*
 * Handles the reply to a guild transfer. On err_code 0 it refreshes the cached profile, sets the
 * current user's guildPrivilege to 2, saves the user, drops the guild bar cache, moves the page
 * stack to one below the current depth and posts a guild-info refresh event. Any other code,
 * including a missing one read as -1, shows the server message or a default string as a toast. A
 * reply without a result object does nothing.
 */
package com.rallano.kk.pages.remote;

import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

final class TransferGuildRequest extends ActionRequest {

	final PageActivity activity;

	TransferGuildRequest(int actionId, JSONObject data, PageActivity activity) {
		super(actionId, data);
		this.activity = activity;
	}

	/**
	 * Calls goBack before the reply is handled, pairing with the waiting page GuildActions opens
	 * before sending.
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
			if (errCode == 0) {
				UserInfo currentUser = GongHuiApplication.getInstance()
						.getCurrentUser();
				CacheManager.getInstance().removePersonInfo(
						currentUser.userId);
				CacheManager.getInstance().fetchPersonInfo(
						currentUser.userId, null, true);
				// Privilege 2 is the same value JoinGuildRequest assigns when joining.
				GongHuiApplication.getInstance().getCurrentUser().guildPrivilege = 2;
				// 重新存储用户信息
				AppUtils.saveUserInfo(GongHuiApplication.getInstance(),
						GongHuiApplication.getInstance().getCurrentUser(), true);
				// 删除缓存
				CacheManager.getInstance().removeGuildBar(
						currentUser.userId, currentUser.guildId);
				// Goes back to the page above the root before announcing the refresh.
				this.activity.getPageManager().showPageAt(
						this.activity.getPageDepth() - 1, true, true);
				EventBus.getInstance().post(
						EventType.MESSAGE_REFRESH_GUILD_INFO, null);
			} else {
				CharSequence charSequence = result.optString("err_msg",
						this.activity.getResources().getString(
								R.string.text_default));
				Toast.makeText(GongHuiApplication.getInstance(), charSequence,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
