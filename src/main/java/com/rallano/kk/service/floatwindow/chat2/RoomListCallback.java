/*
 * Applies one fetched page of rooms to VoiceRoomListWindow, replacing the list on page 1 and
 * appending on later pages.
 */
package com.rallano.kk.service.floatwindow.chat2;

import java.util.List;

import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;

class RoomListCallback implements ErrorDataCallback {
    final VoiceRoomListWindow owner;

    RoomListCallback(VoiceRoomListWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object rooms) {
        onRoomsLoaded((List<RoomInfo>) rooms);
    }

    public void onRoomsLoaded(List<RoomInfo> rooms) {
        // A null list changes nothing, the load indicator included; onError only ends the load
        // indicator and keeps the current rooms.
        if (rooms != null) {
            if (owner.pageIndex == 1) {
                owner.messages.clear();
            }
            owner.messages.addAll(rooms);
            // The adapter receives the same owner.messages list on every page.
            owner.adapter.setItems(owner.messages);
            owner.listView.onLoadComplete();
        }
    }

    @Override
    public void onError(int code, String msg) {
        owner.listView.onLoadComplete();
    }
}
