/*
 * Grid adapter that reads TeamManagePage.manageItems directly and renders each entry as an icon
 * with a label. The list must therefore be filled before the adapter is set, and later changes
 * need notifyDataSetChanged to appear.
 */
package com.rallano.kk.pages.guild2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rallano.kk.R;
import com.rallano.kk.account.CommonViewHolder;

class TeamManageAdapter extends BaseAdapter {
	final TeamManagePage page;

	TeamManageAdapter(TeamManagePage page) {
		this.page = page;
	}
	@Override
	public Object getItem(int position) {
		return getManageItem(position);
	}

	@Override
	public int getCount() {
		return this.page.manageItems.size();
	}

	public TeamManageItem getManageItem(int position) {
		return (TeamManageItem) this.page.manageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so position alone identifies an entry.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder holder = CommonViewHolder.get(this.page.getActivity(), convertView, null, R.layout.view_team_manage_item);

		TeamManageItem item = getManageItem(position);

		holder.setImageResource(R.id.icon, item.iconRes);
		holder.setText(R.id.name, item.label);

		return holder.getConvertView();
	}

}
