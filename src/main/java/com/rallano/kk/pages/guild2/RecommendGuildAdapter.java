/*
 * Grid adapter for TeamRecommendPage that reads GuildListItem entries straight from the page's
 * guilds list. Each cell shows the guild name, a fans count formatted by StringUtils.formatCount,
 * and a logo thumbnail that falls back to the default guild avatar.
 */
package com.rallano.kk.pages.guild2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rallano.kk.R;
import com.rallano.kk.account.CommonViewHolder;
import com.rallano.kk.lib.util.StringUtils;
import com.rallano.kk.pages.main.guild2.GuildListItem;
import com.rallano.kk.utils.AppUtils;

class RecommendGuildAdapter extends BaseAdapter {
	
	final TeamRecommendPage page;

	RecommendGuildAdapter(TeamRecommendPage p) {
		page = p;
	}
	
	@Override
	public Object getItem(int position) {
		return getGuild(position);
	}

	@Override
	public int getCount() {
		// A null guilds list yields zero cells.
		return page.guilds == null ? 0 : page.guilds.size();
	}
	
	public GuildListItem getGuild(int position) {
		return (GuildListItem) page.guilds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder vh = CommonViewHolder.get(page.getActivity(), convertView, null, R.layout.view_team_recommend_item);
		GuildListItem item = getGuild(position);
		vh.setText(R.id.tv_name, item.guildName);
		vh.setText(R.id.tv_fans, page.getActivity().getString(R.string.fans) + "："
				+ StringUtils.formatCount(item.totalFans));
		ImageView iv = (ImageView) vh.getView(R.id.iv_logo);
		AppUtils.loadThumbnail(iv, item.logoUrl, R.drawable.guild_default_avatar_big);
		return vh.getConvertView();
	}
}
