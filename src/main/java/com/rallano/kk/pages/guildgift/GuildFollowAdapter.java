/*
 * Lists games as rows of icon and name for InstalledGameHeader, reading GameItem objects from a
 * list it holds by reference. Rows are recycled through a GuildFollowHolder kept as the view tag,
 * so views are looked up only on first inflation.
 */
package com.rallano.kk.pages.guildgift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pages.group.GameItem;

import java.util.List;

public class GuildFollowAdapter extends BaseAdapter {
	final InstalledGameHeader page;
	private List items;
	private Context context;

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for rows then.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? 0 : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public GuildFollowAdapter(final InstalledGameHeader page,
			Context context, List items) {
		this.page = page;
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuildFollowHolder holder;
		GameItem gameItem;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.game_hall_follow_game_item, null);
			holder = new GuildFollowHolder(this);
			holder.avatarView = ((ImageView) convertView
					.findViewById(R.id.iv_avatar));
			holder.nameView = (TextView) convertView
					.findViewById(R.id.game_name);
			convertView.setTag(holder);
		} else {
			holder = (GuildFollowHolder) convertView.getTag();
		}
		// Each item must be a GameItem; its drawable icon and its name are set directly.
		gameItem = (GameItem) getItem(position);
		holder.avatarView.setImageDrawable(gameItem.getIcon());
		holder.nameView.setText(gameItem.getName());
		return convertView;
	}
}
