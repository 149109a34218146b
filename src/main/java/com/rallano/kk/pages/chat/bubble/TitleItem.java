/*
 * Binds a title row (view type 21): the common sender fields, plus the JSON "content" text with a
 * fixed tag drawable on its left.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;

public class TitleItem extends ChatItem {

    private TitleHolder titleHolder;

    public TitleItem(Context context, int chatType, ChatMessage message) {
        super(context, chatType, 21, message);
    }

    @Override
    public void bind(ItemHolder holder) {
        titleHolder = (TitleHolder)holder;
        bindCommon(titleHolder, message);
        
        // A null contentJson yields empty text instead of a dereference of null.
        String t = (message.contentJson == null ? "" : message.contentJson.optString("content"));
        titleHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                context.getResources().getDrawable(R.drawable.tag_msg_room_receive), null, null, null);
        // The padding is in pixels, the unit setCompoundDrawablePadding takes.
        titleHolder.titleView.setCompoundDrawablePadding(10);
        titleHolder.titleView.setText(t);
    }

    @Override
    public boolean isBubbleVisible() {
        return false;
    }
}
