/*
 * Receives the guild data fetched by TeamUpdateInfoPage.loadTeamInfo and fills the page with it.
 * It first closes the loading dialog. On success it stores the raw JSON as guildInfo, reparses it
 * into team, and sets the permission, game, logo and name fields. A null result without an error
 * shows a load-failure toast, and an error offers the retry dialog.
 */
package com.rallano.kk.pages.guild2;

import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.main.guild2.GuildDetail;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class TeamInfoLoadCallback implements ResultCallback2{
	final TeamUpdateInfoPage page;

	TeamInfoLoadCallback(TeamUpdateInfoPage page){
		super();
		this.page = page;
	}

	/**
	 * 回调函数
	 *
	 * @param result   回调参数
	 * @param code     回调标识
	 * @param hasError 回调过程中是否发生错误
	 */
	@Override
	public void onResult(Object result, int code, boolean hasError) {
		showTeamInfo((JSONObject) result, code, hasError);
	}

	public void showTeamInfo(JSONObject result, int code, boolean hasError) {
		AppUtils.closeDialog(page.getActivity());
		if (!hasError) {
			if (result != null) {
				page.guildInfo = result;
				// Replacing team here means later actions use the fetched guildId, gameId and
				// guildName rather than the values passed to setData.
				page.team = GuildDetail.parse(page.guildInfo);
				page.mTvVerification.setText(page.getVerificationText(page.team.joinPermission));
				page.mTvPost.setText(page.getPostTopicText(page.team.barTopicPermission));
				page.mTvGame.setText(page.team.gameName);
				AppUtils.loadThumbnail(page.mIvLogo, page.team.logoUrl, R.drawable.guild_default_avatar_big);
				page.showTeamDetails();
			} else {
				Toast.makeText(page.getActivity(), "获取战队资料失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			page.showLoadRetryDialog();
		}

	}
}
