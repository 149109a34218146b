/*
 * Turns the outcome of ChatRoomService.joinRoom into either opening the chat window through
 * VoiceRoomListWindow.openChatWindow or showing a toast.
 */
package com.rallano.kk.service.floatwindow.chat2;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;

/**
 * Result of joining one target room. Success opens chat with a fixed name and an empty ip.
 */
class JoinListedRoomCallback implements ErrorDataCallback {
    final VoiceRoomListWindow owner;
    final int roomId;

    JoinListedRoomCallback(VoiceRoomListWindow owner, int roomId) {
        this.owner = owner;
        this.roomId = roomId;
    }

    @Override
    public void onResult(Object response) {
        // The response is cast to Void and ignored; only the roomId captured at construction is
        // used.
        onRoomJoined((Void) response);
    }

    public void onRoomJoined(Void response) {
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.roomId = roomId;
        roomInfo.roomName = "开黑房间";
        roomInfo.ip = "";

        this.owner.openChatWindow(roomInfo);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        String msg;
        // A null or empty server message falls back to a built-in retry text; otherwise the server
        // text is shown as is.
        if (errorMsg == null||errorMsg.length()==0){
            msg = "加入房间失败,请重试.";
        } else {
            msg = errorMsg;
        }

        GongHuiApplication.getInstance().showToast(msg);
    }
}
