package com.rallano.kk.pages.main.guild;

import android.view.View;

class ChildClickListener implements View.OnClickListener {

	final GuildGroupAdapter this$0;
	
	ChildClickListener(GuildGroupAdapter this$0) {
		this.this$0 = this$0;
	}
	
	@Override
	public void onClick(View v) {
		// The GroupViewHolder tag sits two parents above the clicked child view.
		GroupViewHolder holder = (GroupViewHolder) ((View) v.getParent().getParent()).getTag();
		this$0.onChildClick(v, holder.data);
	}
}
