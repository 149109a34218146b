package com.rallano.kk.service.floatwindow.chat2;

import android.view.View;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.message.ChatMessageManager;
import com.rallano.kk.cache.ChatMessageStorageManager;
import com.rallano.kk.pages.chat.bubble.BubbleItem;
import com.rallano.kk.pages.chat.bubble.ChatItem;

class MessageActionClickListener implements android.view.View.OnClickListener {
    final FloatChatWindow chatWindow;

    MessageActionClickListener(FloatChatWindow floatchatwindow) {
        this.chatWindow = floatchatwindow;
    }

    @Override
    public void onClick(View view) {
        Integer integer = (Integer) view.getTag();
        BubbleItem bubbleitem = (BubbleItem) chatWindow.chatAdapter.getItem(integer.intValue());
        ChatMessage chatmessage = bubbleitem.getMessage();
        int j = chatmessage.getType();
        // Types 1 and 4 are resent as they are, and every other type is resent together with its
        // file.
        if (j == 1 || j == 4) {
            ChatMessageManager.getInstance().resendMessage(chatmessage);
        } else {
            ChatMessageManager.getInstance().resendWithFile(chatmessage);
        }
        // The status is stored through updateIndex before the bubble refreshes, so the view shows
        // the new status.
        chatmessage.setStatus(256);
        ChatMessageStorageManager.getInstance().updateIndex(chatmessage);
        bubbleitem.updateStatusView();
    }
}
