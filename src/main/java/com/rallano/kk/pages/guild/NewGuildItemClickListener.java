/*
 * Opens the guild home page when a row of the newest-guild list is tapped. The tapped row's
 * guild_id is passed as the page argument, and the back-reference to the list page supplies the
 * activity.
 */
package com.rallano.kk.pages.guild;

import android.view.View;
import android.widget.AdapterView;

import com.rallano.kk.pages.guild2.GuildHomePage;

import org.json.JSONObject;

class NewGuildItemClickListener implements AdapterView.OnItemClickListener {

	final RecommendGuildListPage page;

	NewGuildItemClickListener(RecommendGuildListPage recommendPage) {
		this.page = recommendPage;
	}

	// 最新战队的列表条目单击事件
	@Override
	public void onItemClick(AdapterView<?> aListView, View view, int position, long id) {
		JSONObject json = (JSONObject) aListView.getItemAtPosition(position);
		
		if(json != null) {// 打开战队主页
			page.getActivity().showPage(GuildHomePage.class, true, json.optInt("guild_id"));
		}
	}

}
