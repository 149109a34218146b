/*
 * Caches the child views of one recent-message row, so getView can bind data without repeating
 * findViewById lookups.
 */
package com.rallano.kk.pages.main.message;

import android.widget.ImageView;
import android.widget.TextView;

public class RecentMessageViewHolder {
	public ImageView avatar;
	public TextView msgCount;
	public ImageView notice;
	public TextView title;
	public TextView subtitle;
	public TextView time;
	public ImageView icon;
	public TextView notifyMe; //新消息免打扰
	
}
