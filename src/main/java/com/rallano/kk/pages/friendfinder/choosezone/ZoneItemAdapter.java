/*
 * Shows a ServerListPage's SortKey entries, one row per zone, with a catalog header holding the
 * group name above the first row of each group. Rows of one group must sit next to each other in
 * zones for the header to appear once per group. Each row's action button carries its SortKey and,
 * when tapped, asks the page to delete that server; selectable decides whether the buttons show.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rallano.kk.R;
import com.rallano.kk.pages.friendfinder.model.SortKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 大区数据adapter
 */
class ZoneItemAdapter extends BaseAdapter implements View.OnClickListener {
	
	private LayoutInflater inflater;
	final ServerListPage page;
	
	List zones;
	/**
	 * Group index of the row drawn just before; -1 means no row has been drawn since the last data
	 * change, so the next row always gets a header.
	 */
	private int lastGroupId;
	private boolean selectable;
	
	ZoneItemAdapter(ServerListPage arg) { 
		super();
		this.page = arg;
		this.zones = new ArrayList();
		this.inflater = page.activity.getLayoutInflater();
		this.lastGroupId = -1;
		this.selectable = false;
	}

	public void setSelectable(boolean selectable) {
		if (this.selectable != selectable) {
			this.selectable = selectable;
			notifyDataSetChanged();
		}
	}
		
	@Override
	public int getCount() {
		return zones.size();
	}
	
	@Override
	public Object getItem(int position) {
		if (position < 0 || position >= zones.size()) {
			return null;
		} else {
			return zones.get(position);
		}
	}
	
	@Override
	public long getItemId(int position) {
		if (position < 0 || position >= zones.size()) {
			return 0;
		} else {
			SortKey zone = (SortKey) zones.get(position);
			// The zone's order value serves as the row id; a position out of range gives 0.
			return zone != null ? zone.order : 0;
		}
	}

	@Override
	public void notifyDataSetChanged() {
		lastGroupId = -1;		
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZoneViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_my_game_zone, null);
			holder = new ZoneViewHolder(this, convertView);
			holder.actionButton.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ZoneViewHolder) convertView.getTag();
		}
		
		SortKey zone = (SortKey) zones.get(position);
		holder.nameView.setText(zone.label);
		
		// Example: indices 3, 3, 5 drawn in order show headers on rows 0 and 2 only.
		if (lastGroupId != zone.index) {
			lastGroupId = zone.index;
			holder.catalogView.setText(zone.key);
			holder.catalogView.setVisibility(View.VISIBLE);
		} else {
			holder.catalogView.setVisibility(View.GONE);
		}
		
		// The hidden button still keeps its space.
		holder.actionButton.setVisibility(selectable ? View.VISIBLE : View.INVISIBLE);
		holder.actionButton.setTag(zone);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		SortKey zone = (SortKey) v.getTag();
		if (zone != null) {
			page.deleteServer(zone);
		}
	}

}
