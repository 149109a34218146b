/*
 * Opens an image from a FloatChatWindow bubble. The view's tag gives the adapter position, and
 * that message's content is passed to windowManager.show for ImageViewerWindow.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.view.View;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.pages.chat.bubble.BubbleItem;

class ImageOpenClickListener implements android.view.View.OnClickListener {
    final FloatChatWindow chatWindow;

    ImageOpenClickListener(FloatChatWindow window) {
        this.chatWindow = window;
    }

    @Override
    public void onClick(View view) {
        Integer integer = (Integer) view.getTag();
        BubbleItem item = (BubbleItem) chatWindow.chatAdapter.getItem(integer);
        ChatMessage message = item.getMessage();
        // ImageViewerWindow loads the payload only when it is a String.
        chatWindow.windowManager.show(ImageViewerWindow.class, message.content, false);
    }
}
