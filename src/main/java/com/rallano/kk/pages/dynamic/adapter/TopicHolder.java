/*
 * Same views as TakePartHolder but for TopicAdapter: avatar, nickname, source label, publish time
 * and topic cover, looked up once from a row built with the shared take-part layouts.
 */
package com.rallano.kk.pages.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;

class TopicHolder extends ItemViewHolder{
	
	/**
	 * Same owner as the base field, typed as TopicAdapter.
	 */
	final TopicAdapter owner;
	
	public ImageView avatar;
	public TextView nickName;
	public TextView comeFrom;
	public TextView publishTime;
	public ImageView topicCover;
	protected TopicHolder(TopicAdapter owner, View convertView) {
		super(owner, convertView);
		this.owner = owner;
		
		avatar = (ImageView) convertView.findViewById(R.id.avatar);
		nickName = (TextView) convertView.findViewById(R.id.nick_name);
		comeFrom = (TextView) convertView.findViewById(R.id.come_from);
		publishTime = (TextView) convertView.findViewById(R.id.publish_time);
		topicCover = (ImageView) convertView.findViewById(R.id.topic_cover);
	}

}
