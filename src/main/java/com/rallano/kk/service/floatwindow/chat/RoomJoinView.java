/*
 * Callbacks through which the chat input code drives loading, hints, errors, dismissal and room
 * joining.
 */
package com.rallano.kk.service.floatwindow.chat;

import com.rallano.kk.pages.chat.dispatch.RoomInfo;

public interface RoomJoinView {
    void showLoading();

    void onJoinRoom(RoomInfo roomInfo);

    void showError(String str);

    void dismiss();

    void setHint(String str);

    void hideLoading();
}
