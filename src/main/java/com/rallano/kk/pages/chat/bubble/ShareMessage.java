/*
 * Renders a sent share card: bind loads the user's avatar, fills the title and content from
 * contentJson, and loads the logo with a placeholder picked by message type. It then refreshes the
 * send status. The card is not sendable and returns no summary.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.utils.AppUtils;

/**
 * 分享的卡片
 */
public class ShareMessage extends BubbleItem {
	
	public ShareMessage(Context context, int viewType, ChatMessage message) {
		super(context, viewType, 10, message);
	}

	@Override
	public void bind(ItemHolder itemHolder) {
		holder = (ProgressHolder) itemHolder;

        // The same holder is cast to SentShareMessageHolder to reach the card's title, content and
        // logo views.
        final SentShareMessageHolder msgHolder = (SentShareMessageHolder) itemHolder;
		String avatarUrl = GongHuiApplication.getInstance().getCurrentUser().pictureUrl;
		if (floating) {
			AppUtils.loadThumbnail(holder.avatar, avatarUrl, R.drawable.ic_float_avatar);
		} else {
			AppUtils.loadThumbnail(holder.avatar, avatarUrl, R.drawable.user_default_avatar);
		}
		// contentJson must be non-null at this point; missing keys show as empty strings.
		msgHolder.titleView.setText(message.contentJson.optString("title"));
		msgHolder.contentView.setText(message.contentJson.optString("content"));

		// Types 22 and 23 each get their own placeholder, and every other type uses the generic
		// image placeholder. This test uses message type, not the category 10 passed to the
		// constructor.
		if(message.getType() == 22){
			ImageCacheManager.getCache().displayImage(msgHolder.logoView,
					message.contentJson.optString("logo_url"),R.drawable.logo_live_share);
		}else if(message.getType() == 23){
			ImageCacheManager.getCache().displayImage(msgHolder.logoView,
					message.contentJson.optString("logo_url"), R.drawable.logo_share_play_detail);
		}else{
			ImageCacheManager.getCache().displayImage(msgHolder.logoView,
					message.contentJson.optString("logo_url"), R.drawable.icon_imageviewer_normal);
		}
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
