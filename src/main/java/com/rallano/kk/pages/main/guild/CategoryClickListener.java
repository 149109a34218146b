/*
 * Routes a click on a category row to the adapter's toggle, using the GroupViewHolder stored as
 * that row's tag.
 */
package com.rallano.kk.pages.main.guild;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {

	final GuildGroupAdapter adapter;
	
	CategoryClickListener(GuildGroupAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		GroupViewHolder holder = (GroupViewHolder) v.getTag();
		adapter.onCategoryToggle(holder.data, holder);
	}
}
