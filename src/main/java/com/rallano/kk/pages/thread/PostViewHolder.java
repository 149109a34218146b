package com.rallano.kk.pages.thread;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one post row, kept in the row's tag.
 */
class PostViewHolder {

	final PostListAdapter adapter;

	ImageView avatar;
	ImageView steppedOn;
	TextView userName;
	TextView guildName;
	TextView floorIndex;
	TextView postTime;
	TextView content;
	TextView topBadge;
	ViewStub galleryStub;
	ViewGroup galleryView;
	ViewGroup commentList;
	TextView replyButton;
	TextView deleteButton;
	TextView topButton;
	View divider;

	PostViewHolder(PostListAdapter adapter) {
		this.adapter = adapter;
	}
}
