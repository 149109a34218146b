/*
 * Holds the views of one share area row, found once when the row is inflated, so that the adapter
 * can refill a reused row without looking them up again.
 */
package com.rallano.kk.pages.giftpack2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rallano.kk.R;

class ShareAreaViewHolder {

	/**
	 * A link back to the adapter that owns this holder, kept but not read in this class.
	 */
	final ShareAreaAdapter adapter;
	TextView nameView;
	TextView urlView;
	TextView sizeView;
	TextView dateView;
	TextView userNameView;
	TextView privilegeView;
	CheckBox checkBox;

	ShareAreaViewHolder(ShareAreaAdapter adapter, View convertView) {

		this.adapter = adapter;

		// The views are looked up only in this constructor, which the adapter calls once for each
		// newly inflated row.
		this.nameView = (TextView) convertView.findViewById(R.id.name);
		this.urlView = (TextView) convertView.findViewById(R.id.url);
		this.sizeView = (TextView) convertView.findViewById(R.id.size);
		this.dateView = (TextView) convertView.findViewById(R.id.datetime);
		this.userNameView = (TextView) convertView
				.findViewById(R.id.user_name);
		this.privilegeView = (TextView) convertView
				.findViewById(R.id.user_privilege);
		this.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
	}

}
