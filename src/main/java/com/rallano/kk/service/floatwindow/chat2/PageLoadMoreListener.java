/*
 * Load-more handler for the room list: advances pageIndex and then fetches that page, which
 * RoomListCallback appends because the page is no longer 1.
 */
package com.rallano.kk.service.floatwindow.chat2;

import com.rallano.kk.lib.ui.LoadMoreListener;

class PageLoadMoreListener implements LoadMoreListener {
    final VoiceRoomListWindow owner;

    PageLoadMoreListener(VoiceRoomListWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        this.owner.pageIndex++;
        this.owner.loadRooms();
    }
}
