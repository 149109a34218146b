/*
 * Grid adapter over SearchGroupHomePage.installedGames; it reads the page's list on every call, so
 * its count and items follow whatever that list currently holds.
 */
package com.rallano.kk.pages.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rallano.kk.R;
import com.rallano.kk.account.CommonViewHolder;

/**
 * 已经安装的游戏列表适配器
 */
public class InstalledGameAdapter extends BaseAdapter {

	final SearchGroupHomePage page;

	public InstalledGameAdapter(SearchGroupHomePage searchGroupHomePage) {
		this.page = searchGroupHomePage;
	}

	@Override
	public int getCount() {
		return page.installedGames.size();
	}

	@Override
	public Object getItem(int position) {
		return getGameAt(position);
	}

	/**
	 * Casts the raw list entry; showInstalledGames adds only GameItem objects to the list.
	 */
	public GameItem getGameAt(int position) {
		return (GameItem) page.installedGames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Reuses convertView through CommonViewHolder and binds just the game name text; the trailing
	 * local-group entry shows its label the same way.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder viewHolder = CommonViewHolder.get(this.page.activity,
				convertView, null, R.layout.grid_view_item_installed_game);

		viewHolder.setText(R.id.tv_game_name, getGameAt(position).getName());

		return viewHolder.getConvertView();
	}
}
