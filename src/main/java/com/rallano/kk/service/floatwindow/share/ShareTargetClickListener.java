/*
 * Click handler for one chat-target row. It sends the window's image to that room as a file
 * message, then closes the window and shows a success toast.
 */
package com.rallano.kk.service.floatwindow.share;

import android.view.View;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.message.ChatMessageManager;
import com.rallano.kk.cache.KeyPair;

class ShareTargetClickListener implements View.OnClickListener {
    final ShareAdapter adapter;
    final RoomInfo item;

    ShareTargetClickListener(ShareAdapter shareAdapter, RoomInfo room) {
        this.adapter = shareAdapter;
        this.item = room;
    }

    public void onClick(View view) {
        // With no current user the click does nothing and the window stays open.
        if(this.adapter.outer.account != null) {
            // The room is keyed by roomId and channelId, and the message is built from the current
            // user's id and the saved image path.
            ChatMessage message = ChatMessage.fromRecord(KeyPair.of(this.item.roomId, this.item.channelId), this.adapter.outer.account.userId, this.adapter.outer.imagePath, 3);
            ChatMessageManager.getInstance().sendFileMessage(message, this.item.title, this.item.notice, false);
            this.adapter.outer.windowManager.closeWindow(this.adapter.outer);
            // The toast is shown right after sendFileMessage returns, whatever its outcome.
            GongHuiApplication.getInstance().showToast("分享成功");
        }

    }
}
