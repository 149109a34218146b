/*
 * Holds the icon, title, check box and button views of one GiftListAdapter row, together with the
 * adapter that owns them.
 */
package com.rallano.kk.pages.gift;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	ImageView icon;
	TextView title;
	CheckBox checkBox;
	Button button;
	
	final GiftListAdapter owner;
	
	ItemViewHolder(GiftListAdapter owner) {
		this.owner = owner;
	}

	
}
