package com.rallano.kk.pages.main.guild;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {

	final GuildGroupAdapter this$0;
	
	CategoryClickListener(GuildGroupAdapter this$0) {
		this.this$0 = this$0;
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view is the header row itself, and its tag is the GroupViewHolder.
		GroupViewHolder holder = (GroupViewHolder) v.getTag();
		GuildGroupAdapter.access$2800(this$0, holder.data, holder);
	}
}
