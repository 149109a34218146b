/*
 * Renders a sent user card: bind loads the user's avatar, then shows user_name, a fixed prefix
 * followed by user_id, and the card's logo from contentJson. It then refreshes the send status.
 * The card is not sendable and returns no summary.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.utils.AppUtils;

public class UserCardMessage extends BubbleItem {

	public UserCardMessage(Context context, int viewType, ChatMessage message) {
	
		super(context, viewType, 15, message);
	}

	@Override
	public void bind(ItemHolder itemHolder) {
		holder = (ProgressHolder) itemHolder;
		String avatarUrl = GongHuiApplication.getInstance().getCurrentUser().pictureUrl;
		// The same holder is cast to TextRowHolder to reach the card's subtitle, footer and image
		// views.
		final TextRowHolder textHolder = (TextRowHolder) itemHolder;
		if (floating) {
			AppUtils.loadThumbnail(holder.avatar, avatarUrl, R.drawable.ic_float_avatar);
		} else {
			AppUtils.loadThumbnail(holder.avatar, avatarUrl, R.drawable.user_default_avatar);
		}
		
		// contentJson must be non-null here; a missing user_id leaves only the prefix in the
		// footer.
		textHolder.subtitleView.setText(message.contentJson.optString("user_name"));
		textHolder.footerText.setText("KK号:" + message.contentJson.optString("user_id"));
		AppUtils.loadThumbnail(textHolder.image, message.contentJson.optString("logo_url"),
			R.drawable.user_default_avatar);
		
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
