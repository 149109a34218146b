/*
 * Confirm/cancel handler that sends the given friend's card through the chat page on confirm;
 * cancelling does nothing.
 */
package com.rallano.kk.pages.chat;

import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.pages.contacts.FriendItem;

class ChatActionCallback implements ConfirmCancelListener {
    final ChatPage page;
    final FriendItem target;

    ChatActionCallback(ChatPage page, FriendItem target) {
        this.page = page;
        this.target = target;
    }

    @Override
    public void onConfirm() {
        page.sendCard(target);
    }

    @Override
    public void onCancel() {
    }
}
