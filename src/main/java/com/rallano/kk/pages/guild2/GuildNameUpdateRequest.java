/*
 * Applies a team rename once the server accepts it. The wait page is popped when the request
 * starts. On a zero err_code the new name goes into the current user's guildName, the name label
 * and the page's team; then a guild-info refresh is posted and the page's guildInfo JSON is
 * written to the guild cache. A nonzero code shows err_msg instead.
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

class GuildNameUpdateRequest extends ActionRequest {
	final TeamUpdateInfoPage page;
	final String newName;

	GuildNameUpdateRequest(TeamUpdateInfoPage page, int actionId, JSONObject data, String newName) {
		super(actionId, data);
		this.page = page;
		this.newName = newName;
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
		if (err != 0) {
			Toast.makeText(page.getActivity(), result.optString("err_msg"), Toast.LENGTH_SHORT).show();
		} else {
			UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
			user.guildName = newName;
			page.mTvTeamName.setText(newName);
			// team is null if the guild detail never loaded; the user and the label are updated
			// either way.
			if(page.team != null){
				page.team.guildName = newName;
			}
			EventBus.getInstance().post(EventType.MESSAGE_REFRESH_GUILD_INFO,null);
			CacheManager.getInstance().putGuildBar(user.userId, user.guildId, page.guildInfo);
		}
	}
}
