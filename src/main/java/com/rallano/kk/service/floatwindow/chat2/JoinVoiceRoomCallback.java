/*
 * Completes a voice room join for FloatChatWindow: on success the stored room id goes into a
 * RoomInfo with a fixed name and an empty ip for onVoiceInvite, and on error the text is shown as
 * a toast.
 */
package com.rallano.kk.service.floatwindow.chat2;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;

class JoinVoiceRoomCallback implements ErrorDataCallback<Void> {
    JoinVoiceRoomCallback(FloatChatWindow window, int i) {
        this.chatWindow = window;
        roomId = i;
    }

    @Override
    public void onResult(Void ignored) {
        RoomInfo room = new RoomInfo();
        room.roomId = roomId;
        room.roomName = "开黑房间";
        room.ip = "";
        this.chatWindow.onVoiceInvite(room);
    }

    @Override
    public void onError(int i, String s) {
        // A null or empty error text falls back to a default retry message.
        if (s == null || s.length() == 0)
            s = "加入房间失败,请重试.";
        GongHuiApplication.getInstance().showToast(s);
    }

    final FloatChatWindow chatWindow;
    final int roomId;


}
