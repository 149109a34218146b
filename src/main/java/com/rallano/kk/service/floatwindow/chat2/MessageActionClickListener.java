/*
 * Resends the message behind a tapped bubble action. The tag gives the adapter position; types 1
 * and 4 go through resendMessage, and every other type goes through resendWithFile.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.view.View;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.message.ChatMessageManager;
import com.rallano.kk.cache.ChatMessageStorageManager;
import com.rallano.kk.pages.chat.bubble.BubbleItem;
import com.rallano.kk.pages.chat.bubble.ChatItem;

class MessageActionClickListener implements android.view.View.OnClickListener {
    final FloatChatWindow chatWindow;

    MessageActionClickListener(FloatChatWindow window) {
        this.chatWindow = window;
    }

    @Override
    public void onClick(View view) {
        Integer integer = (Integer) view.getTag();
        BubbleItem item = (BubbleItem) chatWindow.chatAdapter.getItem(integer);
        ChatMessage message = item.getMessage();
        int j = message.getType();
        if (j == 1 || j == 4) {
            ChatMessageManager.getInstance().resendMessage(message);
        } else {
            ChatMessageManager.getInstance().resendWithFile(message);
        }
        // After the resend call the status becomes 256 and is written through updateIndex, and
        // only then is the bubble's status view refreshed.
        message.setStatus(256);
        ChatMessageStorageManager.getInstance().updateIndex(message);
        item.updateStatusView();
    }
}
