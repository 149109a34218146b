/*
 * Renders a system notice card: bind applies the common bindings and shows contentJson's content
 * as the subtitle. It then sets a fixed title, footer label and image according to message type.
 * Types 7, 12 and 18 are handled; any other type keeps the content subtitle with the title view
 * visible and its text unchanged.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.utils.AppUtils;

public class SystemMessage extends ChatItem {
	public SystemMessage(Context context, int viewType, ChatMessage message) {
		super(context, viewType, 8,
				message);
	}

	@Override
	public void bind(ItemHolder itemHolder) {
		MediaHolder holder = (MediaHolder) itemHolder;
		bindCommon(holder, message);
		// Made visible on every bind because type 18 hides it and the holder may be reused.
		holder.titleView.setVisibility(View.VISIBLE);
		String content = message.contentJson.optString("content");
		holder.subtitleView.setText(content);

		switch (message.getType()) {
		case 7:
			holder.titleView.setText("召集令");
			// Only type 7 checks footerText for null; types 12 and 18 write to it directly.
			if (holder.footerText != null) 
				holder.footerText.setText("启动游戏");
			ImageCacheManager.getCache().displayImage(holder.image,
					message.contentJson.optString("logo_url"),
					R.drawable.game_default_avatar);
			break;
		case 12:
			holder.titleView.setText("同区玩伴推荐");
			holder.footerText.setText("立即加入");
			ImageCacheManager.getCache().displayImage(holder.image,
					message.contentJson.optString("logo_url"),
					R.drawable.ic_msg_recommend_friends);
			break;
		case 18:
			// Type 18 replaces the subtitle with summary, hides the title and loads a user avatar
			// instead of a logo. The divider is hidden only in floating mode and only when
			// present.
			holder.subtitleView.setText(message.contentJson.optString("summary"));
			holder.titleView.setVisibility(View.GONE);
			holder.footerText.setText("查看");
			if (holder.divider != null && floating) {
				holder.divider.setVisibility(View.GONE);
			}
			AppUtils.loadThumbnail(holder.image, message.contentJson.optString("avatar_url"), R.drawable.user_default_avatar);
			break;
		}
	}
}
