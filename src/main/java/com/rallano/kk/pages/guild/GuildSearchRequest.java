/*
 * Handles the response to a guild search started from GuildSearchPage. When it starts, it closes a
 * loading dialog page if one is on top. With err_code 0, an empty list shows a not-found alert;
 * otherwise the first listed guild opens in GuildHomePage and the alert is cleared. Any other code
 * shows err_msg, and a missing result does nothing.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.pages.guild2.GuildHomePage;

import org.json.JSONObject;

class GuildSearchRequest extends ActionRequest {
	
	GuildSearchRequest(GuildSearchPage guildSearchPage, int type, JSONObject data,
			PageActivity mActivity) {
		super(type, data);
		this.cleanup = guildSearchPage;
		this.activity = mActivity;
	}

	final GuildSearchPage cleanup;
	final PageActivity activity;


	@Override
	public void onStart() {
		// Goes back only when the top page is a LoadingDialogPage, so any other page stays in
		// place.
		if(activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) {//如果是提示页面
			activity.goBack();
		}
	}


	@Override
	public void onResponse(JSONObject data) {
		JSONObject result = data.optJSONObject("result");
		if(result == null) {
			//操作失败
		} else {
			// err_code defaults to -1 when absent, so a result without it takes the failure
			// branch.
			if(result.optInt("err_code", -1) == 0 && data.optJSONArray("list").length() == 0) {//操作成功
				cleanup.mTvAlert.setText("你搜索的战队不存在");
			}else if(result.optInt("err_code", -1) == 0) {
				// Only the first entry is used; for example, a list [{guild_id:7},{guild_id:9}]
				// opens guild 7.
				JSONObject guild = data.optJSONArray("list").optJSONObject(0);
				if(guild != null) {
					int gid = guild.optInt("guild_id");
					GuildHomePage g = new GuildHomePage(activity);
					g.showWithData(gid, true);
					cleanup.mTvAlert.setText("");
				}
			} else {//操作失败
				cleanup.mTvAlert.setText(result.optString("err_msg"));
			}
			
		}
	}

}
