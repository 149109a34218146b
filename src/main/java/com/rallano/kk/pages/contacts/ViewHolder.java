/*
 * Caches one friend row's child views for FriendSelectAdapter, stored as the row's tag.
 */
package com.rallano.kk.pages.contacts;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	final FriendSelectAdapter adapter;
    TextView catalogView;
    TextView nameView;
    ImageView avatarView;
    CheckBox checkBox;
    
    public ViewHolder(FriendSelectAdapter adapter) {
    	super();
    	this.adapter = adapter;
    }
}
