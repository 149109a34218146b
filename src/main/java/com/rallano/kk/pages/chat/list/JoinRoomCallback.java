/*
 * Handles the outcome of joining a room picked from the room list: on success it pops the parent
 * page off its page manager, and on error it toasts the server's message.
 */
package com.rallano.kk.pages.chat.list;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.callback.ErrorDataCallback;

class JoinRoomCallback implements ErrorDataCallback {
    final RoomListPage page;

    JoinRoomCallback(RoomListPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object data) {
        page.parentPage.getPageManager().popPage();
    }

    @Override
    public void onError(int errCode, String errMsg) {
        GongHuiApplication.getInstance().showToast(errMsg);
    }

}
