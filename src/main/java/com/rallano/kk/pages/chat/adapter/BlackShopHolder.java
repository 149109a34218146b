/*
 * Caches one row's child views for BlackShopAdapter so a recycled row needs no lookups; it also
 * keeps the adapter that created it.
 */
package com.rallano.kk.pages.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BlackShopHolder {
	final BlackShopAdapter adapter;
	public ImageView avatar;
	public TextView title;
	public TextView subtitle;
	public TextView time;

	BlackShopHolder(BlackShopAdapter adapter) {
		this.adapter = adapter;
	}

}
