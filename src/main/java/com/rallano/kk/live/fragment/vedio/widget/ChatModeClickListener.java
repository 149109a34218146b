/*
 * Chooses the chat-mode command from the bottom widget's current chatState: state 0 sends command
 * 3 with argument 2, state 2 sends it with argument 0, and any other state sends nothing.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.view.View;

class ChatModeClickListener implements View.OnClickListener {

    final PlayerBottomWidget bottomWidget;

    ChatModeClickListener(PlayerBottomWidget b) {
        bottomWidget = b;
    }

    @Override
    public void onClick(View v) {
        if (bottomWidget.chatState == 0) {
            bottomWidget.listener.onCommand(3, null, 2);
        } else if (bottomWidget.chatState == 2) {
            bottomWidget.listener.onCommand(3, null, 0);
        }
    }
}
