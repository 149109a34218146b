/*
 * Binds a plain text row (view type 6) into a LabelHolder.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;
import android.text.Spannable;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.utils.HtmlUtil;

public class TextMessageItem extends ChatItem {

    public TextMessageItem(Context context, int chatType, ChatMessage message) {
        super(context, chatType, 6, message);
    }

    @Override
    public void bind(ItemHolder holder) {
        LabelHolder h = (LabelHolder)holder;
        if(message.content.contains("gh://") || message.content.contains("kk://")){
            Spannable sp;
            sp = HtmlUtil.htmlToSpannable(message.content, linkClickListener);
            h.label.setText(sp);
        } else {
            h.label.setText(message.content);
        }
    }
}
