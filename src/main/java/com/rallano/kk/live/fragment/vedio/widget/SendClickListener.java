/*
 * On a send click, and only while LiveRoomManager reports being in a room, reads the chat input
 * and sends command 9 with that text to the bottom widget's listener. Empty text sends nothing,
 * but whitespace-only text is not filtered here.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.view.View;
import android.widget.TextView;

import com.rallano.kk.pages.liveroom.LiveRoomManager;

class SendClickListener implements View.OnClickListener {

    final PlayerBottomWidget bottomWidget;

    final TextView inputView;

    SendClickListener(PlayerBottomWidget b, TextView input) {
        bottomWidget = b;
        inputView = input;
    }

    @Override
    public void onClick(View v) {
        if (LiveRoomManager.getInstance().isInRoom()) {
            String text = inputView.getText().toString();
            if (text != null && !text.isEmpty()) {
                bottomWidget.listener.onCommand(9, text, -1);
            }
        }
    }
}
