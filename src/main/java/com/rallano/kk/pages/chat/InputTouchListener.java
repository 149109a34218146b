/*
 * Touch handler for the chat input box. If the box already holds text but the send button is
 * hidden, it swaps the extension icon for the send button. It also closes the current bottom panel
 * when ChatPage allows it.
 */
package com.rallano.kk.pages.chat;

import android.view.MotionEvent;
import android.view.View;

class InputTouchListener implements View.OnTouchListener {
    final ChatPage chatPage;

    InputTouchListener(ChatPage chatPage) {
        this.chatPage = chatPage;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (chatPage.mBtnMsgSend.getVisibility() != View.VISIBLE
                && chatPage.mEtChatMessage.length() > 0) {
            chatPage.mBtnMsgSend.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the icon's space, so the input row does not change
            // width.
            chatPage.mIvExtension.setVisibility(View.INVISIBLE);
        }
        if (chatPage.canHidePanel(chatPage.getCurrentPanel())) {
            chatPage.hidePanel();
        }
        // Returning false lets the input field still receive the touch for focus and cursor
        // placement.
        return false;
    }
}
