/*
 * Caches the four child views of one recommended-guild row so GuildListAdapter can refill recycled
 * rows without looking them up.
 */
package com.rallano.kk.pages.guild;

import android.widget.ImageView;
import android.widget.TextView;

// 推荐战队列表条目视图Holder
class GuildViewHolder {

	final GuildListAdapter adapter;
	// 战队图标
	ImageView logoView;
	// 战队名
	TextView nameView;
	// 成员数
	TextView numberView;
	// 礼品数
	TextView giftView;

	GuildViewHolder(GuildListAdapter listAdapter) {
		super();
		this.adapter = listAdapter;
	}
}
