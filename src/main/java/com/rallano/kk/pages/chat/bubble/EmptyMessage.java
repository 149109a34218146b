/*
 * Chat item of category 20 whose bind does nothing, so the holder's views keep whatever they
 * showed before.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;

import com.rallano.kk.account.ChatMessage;

public class EmptyMessage extends ChatItem {
	public EmptyMessage(Context context, int viewType, ChatMessage message) {
		super(context, viewType, 20,
				message);
	}

	@Override
	public void bind(ItemHolder itemHolder) {
		
	}
}
