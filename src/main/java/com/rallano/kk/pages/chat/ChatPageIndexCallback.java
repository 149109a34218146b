/*
 * Receives the history message count, sets both the page's history total and offset to it, then
 * loads a history page with -1.
 */
package com.rallano.kk.pages.chat;

import com.rallano.kk.message.CountListener;

class ChatPageIndexCallback implements CountListener {
    final ChatPage page;

    ChatPageIndexCallback(ChatPage page) {
        this.page = page;
    }

    @Override
    public void onCount(int count) {
        page.historyTotal = count;
        page.historyOffset = count;
        page.loadHistoryPage(-1);
    }
}
