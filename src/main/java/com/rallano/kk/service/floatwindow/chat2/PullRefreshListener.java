/*
 * Pull-to-refresh handler: onSuccess resets pageIndex to 1 and reloads, so RoomListCallback clears
 * the old rooms before adding the new page; onFinished does nothing.
 */
package com.rallano.kk.service.floatwindow.chat2;

import com.rallano.kk.lib.ui.DataCallback;

class PullRefreshListener implements DataCallback {
    final VoiceRoomListWindow owner;

    PullRefreshListener(VoiceRoomListWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSuccess(Object result) {
        this.owner.pageIndex = 1;
        this.owner.loadRooms();
    }
}
