/*
 * Click handler for the add-friend link shown in a stranger chat. It acts only on type 19
 * messages. It sends a default friend request to the message's targetId with "linkChat" as the
 * source, then reports a stat event through the database helper.
 */
package com.rallano.kk.pages.chat;

import android.view.View;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.pages.chat.bubble.ChatItem;
import com.rallano.kk.pages.remote.FriendActions;

class StrangerLinkClickListener implements View.OnClickListener {
    final ChatPage chatPage;

    StrangerLinkClickListener(ChatPage page) {
        this.chatPage = page;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must be its adapter position as an Integer.
        int position = (Integer) view.getTag();
        ChatMessage message = ((ChatItem) chatPage.chatAdapter.getItem(
                position)).getMessage();
        if (message.getType() == 19) {
            FriendActions.addFriendDefault(this.chatPage.activity,
                    message.targetId, "linkChat");
            GongHuiApplication.getInstance().getDbHelper().reportQuietly(
                    "btn_add_stranger```");
        }
    }
}
