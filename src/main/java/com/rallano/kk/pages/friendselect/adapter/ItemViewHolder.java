/*
 * Caches the avatar and name views of one FriendSimpleAdapter row, looked up by id once when the
 * row is inflated.
 */
package com.rallano.kk.pages.friendselect.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;

class ItemViewHolder {
	final FriendSimpleAdapter adapter;
	ImageView avatarView;
	TextView nameView;
	
	ItemViewHolder(FriendSimpleAdapter adapter, View view) {
		super();
		this.adapter = adapter;
		this.avatarView = (ImageView) view.findViewById(R.id.iv_logo);
		this.nameView = (TextView) view.findViewById(R.id.tv_name);
	}
}
