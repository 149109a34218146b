/*
 * Click handler for message images in the chat list. It looks up the tapped message by the view's
 * position tag. For type 3 it opens the image viewer on the message content, and it always asks
 * ChatPage to load the conversation's image list.
 */
package com.rallano.kk.pages.chat;

import android.view.View;

import com.rallano.kk.activities.ImageViewerActivity;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.pages.chat.bubble.ChatItem;

class MessageImageClickListener implements View.OnClickListener {
    final ChatPage chatPage;

    MessageImageClickListener(ChatPage page) {
        this.chatPage = page;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must be its adapter position as an Integer.
        int position = (Integer) view.getTag();
        ChatMessage message = ((ChatItem) chatPage.chatAdapter.getItem(
                position)).getMessage();
        if (message.getType() == 3) {
            ImageViewerActivity.startViewer(chatPage.activity, message.content);
        }
        // Every click also loads the conversation's images for the viewer, not only for type 3.
        chatPage.fetchMessageDetail(message);
    }
}
