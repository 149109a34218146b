/*
 * Handles one batch of recommended guilds for TeamListPage. It swaps the previous recommendation
 * section out of the shared item list, appends the new one and pushes the whole list to the
 * adapter.
 */
package com.rallano.kk.pages.guild2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.pages.main.guild2.GuildListItem;

class GuildLoadMoreCallback extends ActionRequest {
	final TeamListPage guildPage;

	GuildLoadMoreCallback(final TeamListPage guildPage, int actionType, JSONObject body) {
		super(actionType, body);
		this.guildPage = guildPage;
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResponse(JSONObject response) {
		// A missing result object returns without a message or any list change.
		final JSONObject result = response.optJSONObject("result");
		if (result == null) {
			return;
		}
		
		// A nonzero or absent err_code shows the server message, or a default text when err_msg is
		// missing, and leaves page and the list unchanged.
		if (result.optInt("err_code", -1) != 0) {
			this.guildPage.showMessage(LoadState.MESSAGE_VIEW, result.optString("err_msg", "未知"));
			return;
		}
		
		JSONArray arr = response.optJSONArray("list");
		
		this.guildPage.page++;
		
		// Old recommendations are removed first, so each batch replaces the previous section
		// instead of stacking on it.
		guildPage.listItems.removeAll(this.guildPage.recommendList);
		List newRecommend = GuildListItem.parseList(arr, 3);
		if (newRecommend.size() > 0) {
			this.guildPage.page++;
			this.guildPage.recommendList = newRecommend;
			this.guildPage.listItems.addAll(this.guildPage.recommendList);
		} else {
			// An empty batch sets page back to 1 and adds no recommendation items back.
			this.guildPage.page = 1;
		}
		
		guildPage.adapter.setTeams(this.guildPage.listItems);
		this.guildPage.adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onError(int errorCode, String errorMsg) {
		super.onError(errorCode, errorMsg);
		
		// 连接服务器失败.
		this.guildPage.showMessage(LoadState.ERROR_VIEW, null);
	}
	

}
