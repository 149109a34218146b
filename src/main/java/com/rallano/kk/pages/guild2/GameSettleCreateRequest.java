/*
 * Handles the server reply to the create-game-binding action sent by
 * TeamUpdateInfoPage.createGameBinding. When the request starts, it pops the wait page if that
 * page is still on top. On a zero err_code it copies the chosen game's id into the page's team,
 * posts a guild-info refresh and writes the page's guildInfo JSON into the guild cache under the
 * current user's ids.
 */
package com.rallano.kk.pages.guild2;

import android.widget.Toast;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class GameSettleCreateRequest extends ActionRequest {
	final TeamUpdateInfoPage page;

	GameSettleCreateRequest(TeamUpdateInfoPage page,int actionId, JSONObject data) {
		super(actionId, data);
		this.page = page;
	}

	@Override
	public void onStart() {
		super.onStart();
		if(page.getActivity().getPageManager().getTopPage() instanceof LoadingDialogPage){
			page.getActivity().goBack();
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		int err = result.optInt("err_code");
		// Any nonzero err_code shows the server's err_msg as a toast and leaves team and cache
		// untouched.
		if (err != 0) {
			Toast.makeText(page.getActivity(), result.optString("err_msg"), Toast.LENGTH_SHORT).show();
		} else {
			UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
			// team is null until guild data loads, and game is null until one is picked; storing
			// the id makes the next pick take the replace path, because onMessage checks gameId >
			// 0.
			if(page.team != null&& page.game != null){
				page.team.gameId = page.game.getId();
			}
			EventBus.getInstance().post(EventType.MESSAGE_REFRESH_GUILD_INFO,null);
			CacheManager.getInstance().putGuildBar(user.userId, user.guildId, page.guildInfo);
		}
	}
}
