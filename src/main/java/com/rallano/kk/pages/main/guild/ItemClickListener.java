/*
 * Routes an action-button click to the adapter's onItemClick with the group JSON kept by the
 * TeamViewHolder on the button's parent.
 */
package com.rallano.kk.pages.main.guild;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final GuildGroupAdapter adapter;
	
	ItemClickListener(GuildGroupAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		TeamViewHolder holder = (TeamViewHolder) ((View) v.getParent()).getTag();
		adapter.onItemClick(v, holder.item);
	}
}
