/*
 * Runnable run when a history page has loaded: it always ends the pull-to-refresh state, and only
 * when the loaded list is empty restores the host's message list and selects row
 * pendingScrollPosition - 1, so 5 selects row 4.
 */
package com.rallano.kk.service.floatwindow.chat2;

import java.util.List;

class EmptyListTask implements Runnable {
    final ChatMessageReceiver owner;
    final List items;

    EmptyListTask(ChatMessageReceiver owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        this.owner.host.historyListView.refreshComplete();

        if (items.size() == 0) {
            this.owner.host.chatAdapter.setMessages(this.owner.host.messageList);
            this.owner.host.historyListView.setSelection(this.owner.host.pendingScrollPosition - 1);
        }
    }
}
