/*
 * Runs after a history batch finishes loading and ends the pull-to-refresh state. If the adapter
 * held no items before, ChatPage.messages becomes its data and the list scrolls to
 * pendingSelection - 1. If it already had items, those were merged into ChatPage.messages, so the
 * adapter is only notified.
 */
package com.rallano.kk.pages.chat;

import java.util.List;

class RefreshListRunnable implements Runnable {
    final List items;
    final ChatMessageListener parent;

    RefreshListRunnable(ChatMessageListener messageListener, List list) {
        this.parent = messageListener;
        this.items = list;
    }

    @Override
    public void run() {
        parent.chatPage.mLvChatHistory.refreshComplete();
        if (this.items.size() == 0) {
            // Only here does the adapter get the new list object; in the other branch the merged
            // list is not handed to the adapter.
            parent.chatPage.chatAdapter.setMessages(parent.chatPage.messages);
            parent.chatPage.mLvChatHistory.setSelection(parent.chatPage.pendingSelection - 1);
        } else {
            parent.chatPage.chatAdapter.notifyDataSetChanged();
        }
    }
}
