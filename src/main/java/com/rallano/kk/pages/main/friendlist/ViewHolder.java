/*
 * Caches the catalog, name and logo views of a friend row so that recycled rows skip findViewById.
 */
package com.rallano.kk.pages.main.friendlist;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	final FriendAdapter adapter;

	public ViewHolder(FriendAdapter adapter) {
		this.adapter = adapter;
	}

	TextView tvCatalog;
	TextView tvName;

	ImageView ivLogo;
}
