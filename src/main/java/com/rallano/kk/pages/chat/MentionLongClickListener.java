/*
 * Long-press handler for chat rows. It finds the pressed row's message and asks ChatPage's
 * repository for the sender's info, which MentionInsertCallback turns into an @mention.
 */
package com.rallano.kk.pages.chat;

import android.view.View;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.pages.chat.bubble.ChatItem;

/**
 * 长按聊天条目时在输入框中插入@对方
 */
class MentionLongClickListener implements View.OnLongClickListener {
    final ChatPage chatPage;

    MentionLongClickListener(ChatPage page) {
        this.chatPage = page;
    }

    @Override
    public boolean onLongClick(View v) {
        // Each row view must carry its adapter position as an Integer tag.
        int position = (Integer) v.getTag();
        ChatItem item = (ChatItem) chatPage.chatAdapter.getItem(position);
        ChatMessage message = item.getMessage();
        chatPage.chatRepository.fetchSenderInfo(message.msgType, message.uid, chatPage.chatTarget.second,
                new MentionInsertCallback(this), false);
        // Returning true consumes the long click.
        return true;
    }
}
