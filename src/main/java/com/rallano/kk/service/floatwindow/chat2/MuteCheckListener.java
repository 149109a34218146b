/*
 * Applies the mic mute toggle. The checked state sets recording mute in LiveMediaManager and the
 * float-window flag in RoomState, the mode is taken from msgStorage.second, and the creator mute
 * view shows only while muted.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.view.View;
import android.widget.CompoundButton;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.livemedia.LiveMediaManager;
import com.rallano.kk.pages.chat.join.RoomState;

/**
 * Handles the mic mute toggle.
 */
class MuteCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FloatChatWindow host;

    MuteCheckListener(FloatChatWindow host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means the recording is muted.
        LiveMediaManager.getManager(host.context).setRecordMute(isChecked);
        RoomState.getInstance().setFloatWindowVisible(isChecked);
        RoomState.getInstance().setMode(host.msgStorage.second);
        if (isChecked) {
            host.creatorMuteView.setVisibility(View.VISIBLE);
            // Reports the mute only when it is switched on. The value is joined into the report
            // string with backtick separators.
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("fc_btn_room_mute`" + host.msgStorage.second + "``");
        } else {
            host.creatorMuteView.setVisibility(View.GONE);
        }
    }
}
