/*
 * Shows teams in category sections. setTeams sorts the list by listType with CategoryComparator.
 * bindItem then draws a section header on the first row and wherever listType changes from the
 * previous row. Rows are recycled through CommonViewHolder, so bindItem sets header and label
 * visibility on every call. Headers for listType 3 get a tv_next action wired to the listener from
 * setClickListener.
 */
package com.rallano.kk.pages.main.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.CommonViewHolder;
import com.rallano.kk.lib.util.StringUtils;
import com.rallano.kk.pages.main.guild2.GuildListItem;
import com.rallano.kk.utils.AppUtils;

import java.util.Collections;
import java.util.List;

public class TeamListAdapter extends BaseAdapter {

	private Context context;

	private List items;
	private View.OnClickListener clickListener;

	public TeamListAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Sorts the given list in place, so the caller's order changes, and a null list throws from
	 * Collections.sort. The sort is stable: types [3,1,2,1] become [1,1,2,3], with the two type 1
	 * items kept in their original order.
	 */
	public void setTeams(List items) {
		this.items = items;
		Collections.sort(items, new CategoryComparator(this));
	}

	/**
	 * Read whenever a listType 3 header is bound, so it should be set before those rows are drawn.
	 */
	public void setClickListener(View.OnClickListener l) {
		this.clickListener = l;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int posiiton) {
		return getTeam(posiiton);
	}

	/**
	 * Casts without checks; the list must hold GuildListItem objects and position must be in
	 * range.
	 */
	public GuildListItem getTeam(int posiiton) {
		return (GuildListItem) items.get(posiiton);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder holder = CommonViewHolder.get(context, convertView,
				null, R.layout.list_item_team);
		bindItem(position, holder);
		return holder.getConvertView();
	}

	@SuppressWarnings("deprecation")
	private void bindItem(int position, CommonViewHolder holder) {
		GuildListItem item = getTeam(position);
		ImageView imageView = (ImageView) holder.getView(R.id.iv_logo);
		AppUtils.loadThumbnail(imageView, item.logoUrl,
				R.drawable.guild_default_avatar_big);

		// 添加分类
		holder.getView(R.id.layout_category).setOnClickListener(null);
		// The first row always opens a section, and listType 1 there hides the top spacer.
		if (position == 0) {
			holder.setVisible(R.id.layout_category, true);
			holder.setVisible(R.id.line, true);
			if (item.listType == 1) {
				holder.setVisible(R.id.space, false);
			}
			if (item.listType == 3) {
				holder.setText(R.id.tv_category, context.getString(R.string.team_suggest));
				holder.setVisible(R.id.tv_next, true);
				TextView nextView = (TextView) holder.getView(R.id.tv_next);
				nextView.setOnClickListener(clickListener);
			} else if (item.listType == 2) {
				holder.setText(R.id.tv_category, context.getString(R.string.team_followed));
				holder.setVisible(R.id.tv_next, false);
			} else {
				holder.setText(R.id.tv_category, context.getString(R.string.team_mine));
				holder.setVisible(R.id.tv_next, false);
			}
		} else {
			// A header appears only when listType differs from the previous row, which relies on
			// setTeams having grouped equal types; for example [1,1,2,3] gives headers at
			// positions 0, 2 and 3.
			GuildListItem preItem = getTeam(position - 1);
			if (preItem.listType == item.listType) {
				holder.setVisible(R.id.layout_category, false);
				holder.setVisible(R.id.line, false);
			} else {
				holder.setVisible(R.id.layout_category, true);
				holder.setVisible(R.id.space, true);
				holder.setVisible(R.id.line, true);			
				// Only listType 3 sections get the tv_next action bound to clickListener.
				if (item.listType == 3) {
					holder.setVisible(R.id.tv_next, true);
					TextView nextView = (TextView) holder.getView(R.id.tv_next);
					nextView.setOnClickListener(clickListener);
				} else {
					holder.setVisible(R.id.tv_next, false);
				}	
				// Types other than 3 and 2 fall back to the team_mine title.
				if (item.listType == 3) {
					holder.setText(R.id.tv_category, context.getString(R.string.team_suggest));
				} else if (item.listType == 2) {
					holder.setText(R.id.tv_category, context.getString(R.string.team_followed));
				} else {
					holder.setText(R.id.tv_category, context.getString(R.string.team_mine));
				}
			}
		}
		holder.setText(R.id.tv_name, item.guildName);
		// All optional labels are hidden first, so a recycled row carries none over; each listType
		// then shows its own.
		holder.setVisible(R.id.tv_sign_state, false);
		holder.setVisible(R.id.tv_game_play, false);
		holder.setVisible(R.id.tv_fans, false);
		if (item.listType == 2) {
			holder.setVisible(R.id.tv_game_play, false);
			if (item.signInDisabled) {
				holder.setVisible(R.id.tv_sign_state, true);
			}
		} else if (item.listType == 3) {
			// The fans label is the fans string, a colon and totalFans formatted by
			// StringUtils.formatCount; the game label shows only when playGame is non-empty.
			holder.setVisible(R.id.tv_fans, true);
			holder.setText(R.id.tv_fans, context.getString(R.string.fans) + ":"
					+ StringUtils.formatCount(item.totalFans));
			if (!TextUtils.isEmpty(item.playGame)) {
				holder.setVisible(R.id.tv_game_play, true);
				holder.setText(R.id.tv_game_play, "主打:" + item.playGame);
			}
		} else if (item.listType == 1) {
			// As with listType 2, tv_sign_state shows only when signInDisabled is set.
			if (item.signInDisabled) {
				holder.setVisible(R.id.tv_sign_state, true);
			}
		}
	}
}
