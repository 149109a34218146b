/*
 * Renders a sent content-card bubble: bind loads the current user's avatar, fills the text and an
 * optional logo from the message's contentJson, and then refreshes the send status. The card is
 * not sendable and returns no summary.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.utils.AppUtils;

public class ContentCardMessage extends BubbleItem {
	public ContentCardMessage(Context context, int viewType, ChatMessage message) {
		super(context, viewType, 12, message);
	}

	@Override
	public void bind(ItemHolder itemHolder) {
		// One holder object is cast twice: to ProgressHolder for the shared avatar and status
		// views, and to ContentCardHolder for the card views. The holder passed in must therefore
		// satisfy both casts, or a ClassCastException is thrown.
		holder = (ProgressHolder) itemHolder;
		final ContentCardHolder contentHolder = (ContentCardHolder) itemHolder;

		String avatarUrl = GongHuiApplication.getInstance().getCurrentUser().pictureUrl;
		// floating only picks which placeholder drawable is used; the avatar URL is the same in
		// both cases.
		if (floating) {
			AppUtils.loadThumbnail(holder.avatar, avatarUrl, R.drawable.ic_float_avatar);
		} else {
			AppUtils.loadThumbnail(holder.avatar, avatarUrl, R.drawable.user_default_avatar);
		}

		contentHolder.contentView.setText(message.contentJson.optString("content"));
		// optString returns an empty string when logo_url is absent, so a missing or empty logo
		// hides the view instead of loading it.
		if(!TextUtils.isEmpty(message.contentJson.optString("logo_url"))){
			contentHolder.logoView.setVisibility(View.VISIBLE);
			AppUtils.loadLargeImage(contentHolder.logoView,message.contentJson.optString("logo_url"), R.drawable.icon_imageviewer_normal);
		}else{
			contentHolder.logoView.setVisibility(View.GONE);
		}
		
		// Runs last, after holder is assigned, because updateStatusView reads holder.
		updateStatusView();
	}
	

	
	@Override
	public boolean isSendable() {
		return false;
	}
	
	@Override
	public String getSummary() {
		return null;
	}

	@Override
	public ChatMessage getMessage() {
		return message;
	}
}
