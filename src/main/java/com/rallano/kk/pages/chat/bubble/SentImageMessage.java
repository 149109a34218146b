/*
 * Renders a sent image bubble: bind loads the user's avatar and refreshes the send status. It then
 * loads message.content as the image, choosing the loader by whether the content starts with http.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.utils.AppUtils;

public class SentImageMessage extends BubbleItem {
	
	public SentImageMessage(Context context, int viewType, ChatMessage message) {
		super(context, viewType, 1, message);
	}

	@Override
	public void bind(ItemHolder itemHolder) {
		holder = (ProgressHolder) itemHolder;

		String avatarUrl = GongHuiApplication.getInstance().getCurrentUser().pictureUrl;
		if (floating) {
			AppUtils.loadThumbnail(holder.avatar, avatarUrl, R.drawable.ic_float_avatar);
		} else {
			AppUtils.loadThumbnail(holder.avatar, avatarUrl, R.drawable.user_default_avatar);
		}
		
		// The status views are updated before the image load starts.
		updateStatusView();
		int defaultResId;
		
		// Floating bubbles use the smaller placeholder.
		if (floating) {
			defaultResId = R.drawable.icon_imageviewer_light_small;
		} else {
			defaultResId = R.drawable.icon_imageviewer_light;
		}
		// 加载图片
		if (message.content.startsWith("http")) {
			AppUtils.loadLargeImage(((ImageRowHolder) holder).image, message.content, defaultResId);
		} else {
			ImageCacheManager.getCache().displayImage(((ImageRowHolder) holder).image,
					message.content, defaultResId);
		}
	}
}
