/*
 * Routes a click on a child view to the adapter's onChildClick, reading the GroupViewHolder from
 * the view two parents up.
 */
package com.rallano.kk.pages.main.guild;

import android.view.View;

class ChildClickListener implements View.OnClickListener {

	final GuildGroupAdapter adapter;
	
	ChildClickListener(GuildGroupAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		GroupViewHolder holder = (GroupViewHolder) ((View) v.getParent().getParent()).getTag();
		adapter.onChildClick(v, holder.data);
	}
}
