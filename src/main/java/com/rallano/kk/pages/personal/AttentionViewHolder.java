/*
 * Caches the child views of one attention row so getView can rebind a recycled row without looking
 * its views up again.
 */
package com.rallano.kk.pages.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class AttentionViewHolder {
	//适配器（顶层）
	final AttentionListAdapter adapter;
	
	AttentionViewHolder(AttentionListAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView name;
	TextView description;
	ImageView icon;
	//设置按钮
	View settingButton;
}
