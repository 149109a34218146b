package com.rallano.kk.pages.main.guild;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final GuildGroupAdapter this$0;
	
	ItemClickListener(GuildGroupAdapter this$0) {
		this.this$0 = this$0;
	}
	
	@Override
	public void onClick(View v) {
		// The button's direct parent must be the row root that carries the TeamViewHolder tag.
		TeamViewHolder holder = (TeamViewHolder) ((View) v.getParent()).getTag();
		this$0.onItemClick(v, holder.item);
	}
}
