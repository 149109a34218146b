/*
 * Handles the reply to the replace-game-binding action from TeamUpdateInfoPage.replaceGameBinding,
 * which swaps the team's current game for the newly picked one. Start-up pops a wait page left on
 * top. A zero err_code posts a guild-info refresh, records the new game id on the team, rewrites
 * the guild cache entry from the page's guildInfo and toasts that binding succeeded.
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

class GameSettleReplaceRequest extends ActionRequest {
			final TeamUpdateInfoPage page;

			GameSettleReplaceRequest(TeamUpdateInfoPage page, int actionId, JSONObject data) {
				super(actionId, data);
				this.page = page;
			}

			@Override
			public void onStart() {
				super.onStart();
				if (page.getActivity().getPageManager().getTopPage() instanceof LoadingDialogPage) {
					page.getActivity().goBack();
				}
			}

			@Override
			public void onResponse(JSONObject response) {
				JSONObject result = response.optJSONObject("result");
				int err = result.optInt("err_code");
				// A nonzero err_code only shows err_msg, so team.gameId keeps the id of the game
				// that was to be replaced.
				if (err != 0) {
					Toast.makeText(page.getActivity(), result.optString("err_msg"), Toast.LENGTH_SHORT).show();
				} else {
					UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
					EventBus.getInstance().post(EventType.MESSAGE_REFRESH_GUILD_INFO,null);
					// Both fields are needed to store the id; if either is null, the refresh,
					// cache write and success toast still happen.
					if(page.team != null && page.game != null){
						page.team.gameId = page.game.getId();
					}
					CacheManager.getInstance().putGuildBar(user.userId, user.guildId, page.guildInfo);
					Toast.makeText(page.getActivity(), "绑定成功",Toast.LENGTH_SHORT).show();
				}
			}
		}
