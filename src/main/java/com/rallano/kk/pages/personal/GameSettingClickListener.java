/*
 * Opens the follow-option page for one attention row when its setting button is tapped. A
 * GameSettingCallback holding this listener is attached, so the chosen flags return to
 * PersonalAttentionPage.updateFollowSetting together with this row's game JSON.
 */
package com.rallano.kk.pages.personal;

import android.view.View;

import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.main.game.FollowOptionPage;

import org.json.JSONObject;

//游戏通知配置点击
class GameSettingClickListener implements View.OnClickListener {
	final AttentionListAdapter adapter;
	final JSONObject gameInfo;
	
	GameSettingClickListener(AttentionListAdapter adapter, JSONObject gameInfo) {
		this.adapter = adapter;
		this.gameInfo = gameInfo;
	}
	
	@Override
	public void onClick(View v) {
		FollowOptionPage subPage = new FollowOptionPage(adapter.page.activity);
		//完成回调
		subPage.setCallback(new GameSettingCallback(this));
		//展示设置页
		subPage.showWithData(JsonUtils.getLong(this.gameInfo, "game_id"), false);
	}
}
