/*
 * Refreshes the myGuilds section of TeamListPage. It replaces that section in the shared list and
 * updates the header and adapter. It then either requests a recommendation batch or drops the
 * recommendations, depending on how many guilds came back.
 */
package com.rallano.kk.pages.guild2;

import org.json.JSONArray;
import org.json.JSONObject;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.pages.main.guild2.GuildListItem;

class GuildSearchRefreshCallback extends ActionRequest {
	final TeamListPage guildPage;

	GuildSearchRefreshCallback(final TeamListPage guildPage, int actionType, JSONObject body) {
		super(actionType, body);
		this.guildPage = guildPage;
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResponse(JSONObject response) {
		final JSONObject result = response.optJSONObject("result");
		// A missing result, or any nonzero or absent err_code, shows the error view and leaves the
		// list untouched.
		if (result == null || result.optInt("err_code", -1) != 0) {
			this.guildPage.showMessage(LoadState.ERROR_VIEW, null);
			return;
		}
		
		JSONArray arr = response.optJSONArray("list");
		
		this.guildPage.listItems.removeAll(this.guildPage.myGuilds);
		this.guildPage.myGuilds = GuildListItem.parseList(arr, 2);
		
		this.guildPage.listItems.addAll(this.guildPage.myGuilds);
		
		this.guildPage.updateHeaderVisibility();
		
		guildPage.adapter.setTeams(this.guildPage.listItems);
		this.guildPage.adapter.notifyDataSetChanged();
		
		// Ten is the threshold. With 9 guilds, requestNextBatch runs; with 10 or more, any
		// recommendation items already shown are removed and the adapter is refreshed a second
		// time.
		if (this.guildPage.myGuilds.size() < 10) {
			// 数据少于一页, 再请求推荐列表.
			this.guildPage.requestNextBatch();
		} else {
			// 隐藏推荐列表.
			this.guildPage.listItems.removeAll(this.guildPage.recommendList);
			
			guildPage.adapter.setTeams(this.guildPage.listItems);
			this.guildPage.adapter.notifyDataSetChanged();
		}
		
		
		this.guildPage.showMessage(LoadState.NONE, null);
	}
	
	@Override
	public void onError(int errorCode, String errorMsg) {
		super.onError(errorCode, errorMsg);
		
		// 连接服务器失败.
		this.guildPage.showMessage(LoadState.ERROR_VIEW, null);
	}
	

}
