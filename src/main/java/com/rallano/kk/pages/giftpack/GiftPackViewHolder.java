/*
 * Caches one gift-pack row's views so GiftPackAdapter can rebind a recycled row without repeating
 * findViewById calls.
 */
package com.rallano.kk.pages.giftpack;

import android.widget.ImageView;
import android.widget.TextView;

public class GiftPackViewHolder {

	final GiftPackAdapter adapter;
	
	ImageView avatar;
	TextView name;
	TextView info;
	TextView content;
	
	public GiftPackViewHolder(GiftPackAdapter adapter) {
		this.adapter = adapter;
	}
}
