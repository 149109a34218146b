/*
 * Room-event listener for the panel that reacts only to being removed from a room or to the room
 * closing; every other callback is empty. Both handled events quit chat through
 * FloatWindowService, show a tip notification with the reason inside a fixed message, and set the
 * panel's stopped flag.
 */
package com.rallano.kk.service.floatwindow.voice;

import com.rallano.kk.livemedia.MediaChannel;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.service.floatwindow.chat.ChatRoomView;

class RoomEventListener implements ChatRoomView {
    final PanelFloatWindow owner;

    RoomEventListener(PanelFloatWindow panel) {
        this.owner = panel;
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showHint(String msg) {
    }

    @Override
    public void onRoomChanged(RoomInfo room) {
    }

    @Override
    public void onRoomQuit(String reason) {
        // reason fills the quoted slot of the message.
        final String msg = String.format("你已被踢出房间“%s”", reason);
        ((FloatWindowService) owner.context).quitChat();
        owner.showTipNotification(msg, null, 0);
        owner.stopped = true;
    }

    @Override
    public void onProgress(MediaChannel channel,int time,int type) {
    }

    @Override
    public void onRoomDismissed(String reason) {
        final String msg = String.format("房间“%s”已解散，你已退出房间", reason);
        ((FloatWindowService) owner.context).quitChat();
        owner.showTipNotification(msg, null, 0);
        owner.stopped = true;
    }
}
