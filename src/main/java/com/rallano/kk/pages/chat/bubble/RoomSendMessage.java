/*
 * Renders a sent room message bubble: bind shows contentJson's content text with a fixed room tag
 * icon on its left, loads the user's avatar and refreshes the send status. The bubble is not
 * sendable.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.utils.AppUtils;

public class RoomSendMessage extends BubbleItem {

	public RoomSendMessage(Context context, int viewType, ChatMessage message) {
		super(context, viewType, 22, message);
	}

	@Override
	public void bind(ItemHolder itemHolder) {
		holder = (ProgressHolder) itemHolder;

		// With no contentJson, the text view keeps its previous text, but the icon below is still
		// applied.
		if (message.contentJson != null) {
			String text = message.contentJson == null ? "" : message.contentJson.optString("content");
			((LinkTextHolder) holder).textView.setText(text);
		}

		String avatarUrl = GongHuiApplication.getInstance().getCurrentUser().pictureUrl;
		if (floating) {
			AppUtils.loadThumbnail(holder.avatar, avatarUrl, R.drawable.ic_float_avatar);
		} else {
			AppUtils.loadThumbnail(holder.avatar, avatarUrl, R.drawable.user_default_avatar);
		}
        
		((LinkTextHolder) holder).textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
				.getDrawable(R.drawable.tag_msg_room_send), null, null,
				null);
		((LinkTextHolder) holder).textView.setCompoundDrawablePadding(10);

		updateStatusView();
	}

	@Override
	public boolean isSendable() {
		return false;
	}
}
