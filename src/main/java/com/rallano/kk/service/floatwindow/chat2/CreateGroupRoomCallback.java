/*
 * Handles the result of creating a voice room. On success it builds a RoomInfo from the returned
 * room id and hands it to host.onVoiceInvite. On failure it shows the server message, or a default
 * text.
 */
package com.rallano.kk.service.floatwindow.chat2;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;

/**
 * Handles the response from creating a voice room.
 */
class CreateGroupRoomCallback implements ErrorDataCallback {
    final FloatChatWindow host;

    CreateGroupRoomCallback(FloatChatWindow host) {
        this.host = host;
    }

    @Override
    public void onResult(Object o) {
        // The result must be an Integer room id. Any other type throws ClassCastException here.
        createRoomSucceeded((Integer) o);
    }

    public void createRoomSucceeded(Integer roomId) {
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.roomId = roomId;
        roomInfo.roomName = "开黑房间";
        // The room name is fixed and the ip is empty. Only roomId comes from the response.
        roomInfo.ip = "";
        host.onVoiceInvite(roomInfo);
    }

    @Override
    public void onError(int code, String message) {
        // A null or empty message falls back to the default retry text.
        String errText = (message == null || message.length() == 0) ? "开黑房间失败,请重试." : message;
        GongHuiApplication.getInstance().showToast(errText);
    }
}
