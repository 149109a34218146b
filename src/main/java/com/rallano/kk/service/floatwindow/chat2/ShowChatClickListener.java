/*
 * Sends idShowMenu with no data to ChatFloatWindow, whose handleWindowMessage responds by clicking
 * its recommend tab when the list view is disabled.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.view.View;

import com.rallano.kk.service.floatwindow.AbstractFloatWindow;

class ShowChatClickListener implements android.view.View.OnClickListener {
    final FloatChatWindow chatWindow;

    ShowChatClickListener(FloatChatWindow window) {
        this.chatWindow = window;
    }

    @Override
    public void onClick(View view) {
        chatWindow.windowManager.sendData(ChatFloatWindow.class, AbstractFloatWindow.idShowMenu, null);
    }

}
