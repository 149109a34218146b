/*
 * Handles the silence toggle in FloatChatWindow. The checked state becomes RoomState's pending
 * join and sets live media playback mute, and the mode is taken from the current chat key's second
 * value. Only checking the toggle reports an event, tagged with that value.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.widget.CompoundButton;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.livemedia.LiveMediaManager;
import com.rallano.kk.pages.chat.join.RoomState;

class SilenceCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final FloatChatWindow chatWindow;

    SilenceCheckListener(FloatChatWindow window) {
        this.chatWindow = window;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean flag) {
        RoomState.getInstance().setPendingJoin(flag);
        RoomState.getInstance().setMode(chatWindow.msgStorage.second);
        LiveMediaManager.getManager(chatWindow.context).setPlayMute(flag);
        if (flag) {
            GongHuiApplication.getInstance().getDbHelper().reportQuietly((new StringBuilder("fc_btn_room_silence`")).append(chatWindow.msgStorage.second).append("``").toString());
        }
    }
}
