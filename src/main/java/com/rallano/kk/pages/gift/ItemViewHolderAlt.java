/*
 * Row view holder for GiftListAdapter with separate title and subtitle text views, plus icon,
 * check box and button views.
 */
package com.rallano.kk.pages.gift;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolderAlt {
	TextView titleView;
	TextView subtitleView;
	ImageView icon;
	CheckBox checkBox;
	Button button;
	
	final GiftListAdapter owner;
	
	ItemViewHolderAlt(GiftListAdapter owner) {
		this.owner = owner;
	}
	
}
