/*
 * Extends the common row views with the author avatar, nickname, source label and publish time
 * that PostAdapter binds, each looked up once from the row view.
 */
package com.rallano.kk.pages.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;

class PostHolder extends ItemViewHolder{
	
	/**
	 * Same owner as the base field, typed as PostAdapter.
	 */
	final PostAdapter owner;
	
	public ImageView avatar;
	public TextView nickName;
	public TextView comeFrom;
	public TextView publishTime;
	protected PostHolder(PostAdapter owner, View convertView) {
		super(owner, convertView);
		this.owner = owner;
		
		avatar = (ImageView) convertView.findViewById(R.id.avatar);
		nickName = (TextView) convertView.findViewById(R.id.nick_name);
		comeFrom = (TextView) convertView.findViewById(R.id.come_from);
		publishTime = (TextView) convertView.findViewById(R.id.publish_time);
	}
	
}
