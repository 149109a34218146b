/*
 * Opens the guild home page when a row of the active-guild list is tapped. The tapped row's
 * guild_id is passed as the page argument, and the back-reference to the list page supplies the
 * activity.
 */
package com.rallano.kk.pages.guild;

import android.view.View;
import android.widget.AdapterView;

import com.rallano.kk.pages.guild2.GuildHomePage;

import org.json.JSONObject;

class ActiveGuildItemClickListener implements AdapterView.OnItemClickListener {

	final RecommendGuildListPage page;

	ActiveGuildItemClickListener(RecommendGuildListPage recommendPage) {
		page = recommendPage;
	}

	// 活跃战队列表的条目的单击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject json = (JSONObject) parent.getItemAtPosition(position);
		if(json != null) {// 打开战队主页
			page.getActivity().showPage(GuildHomePage.class, true, json.optInt("guild_id"));
		}
	}
}
