/*
 * Binds an announcement row (view type 19) by putting the content JSON's "announcement" string
 * into a TwoTextHolder's subtitle; a missing key gives an empty string through optString.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;

import com.rallano.kk.account.ChatMessage;

public class AnnouncementItem extends ChatItem {
    
    private TwoTextHolder textHolder;

    public AnnouncementItem(Context context, int chatType, ChatMessage message) {
        super(context, chatType, 19, message);
    }

    @Override
    public void bind(ItemHolder holder) {
        textHolder = (TwoTextHolder) holder;
        textHolder.subtitleView.setText(message.contentJson.optString("announcement"));
    }
}
