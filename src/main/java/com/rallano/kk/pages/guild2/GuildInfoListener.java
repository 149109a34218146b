/*
 * Handles the guild information response for the current user. It copies the guild fields into the
 * shared UserInfo, persists that user, passes the JSON to TeamListPage for display and caches a
 * sender entry holding the guild name and logo. The fans guilds request is made only after this
 * succeeds.
 */
package com.rallano.kk.pages.guild2;

import org.json.JSONObject;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

/**
 * 获取战队信息，并设置到账户信息中
 */
class GuildInfoListener implements ResultCallback2 {
	final TeamListPage guildPage;
	final UserInfo guildData;

	GuildInfoListener(TeamListPage guildPage, UserInfo user) {
		this.guildPage = guildPage;
		this.guildData = user;
	}

	@Override
	public void onResult(Object result, int requestId, boolean isCancelled) {
		// The cast assumes the callback delivers a JSONObject; any other type throws
		// ClassCastException before handleResponse runs.
		JSONObject json = (JSONObject) result;
		handleResponse(json, requestId, isCancelled);
	}

	public void handleResponse(final JSONObject result, final int requestId, final boolean isCancelled) {
		// A null body or a cancelled request stops here with the error view, so neither
		// applyGuildInfo nor the fans request runs.
		if (result == null || isCancelled) {
			// 请求失败.
			this.guildPage.showMessage(LoadState.ERROR_VIEW, null);
			
			return;
		}

		if (result != null) {
			this.guildPage.showPullToLoadMoreFooter();
			// The request id is stored on the page before any parsing.
			this.guildPage.pendingRequests = requestId;

			applyGuildInfo(result);
			this.guildPage.requestFansGuilds();
		}
	}

	private void applyGuildInfo(final JSONObject userData) {
		// Absent keys fall back to 0 for ints and to an empty string for strings, and these
		// overwrite any earlier values.
		this.guildData.guildPrivilege = userData.optInt("identity");
		this.guildData.guildName = userData.optString("guild_name");
		this.guildData.guildId = userData.optInt("guild_id");
		this.guildData.alias = userData.optString("alias");
		this.guildData.guildLevel = userData.optInt("guild_level");

		// 保存用户信息.
		AppUtils.saveUserInfo(this.guildPage.getActivity(), this.guildData, true);
		// 显示我的战队
		this.guildPage.parseMyGuild(userData);

		final JSONObject defaulGroup = userData.optJSONObject("default_group");
		if (defaulGroup != null) { // 默认分组
			this.guildData.setGroupPrivilege(defaulGroup.optInt("group_id"), defaulGroup.optInt("group_privilege"));
		}

		// The cache entry reuses guildName and guildId assigned above, so those assignments must
		// come first. A JSON error here is only printed, and the saved user info stands.
		try {
			JSONObject info = new JSONObject();
			info.put("nick_name", guildData.guildName);
			info.put("logo_url", userData.optString("logo_url"));
			CacheManager.getInstance().putSenderInfo(5, guildData.guildId, info);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
