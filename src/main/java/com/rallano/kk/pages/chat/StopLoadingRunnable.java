/*
 * Posted when a history load yields no messages. It only stops the list's pull-to-refresh
 * indicator.
 */
package com.rallano.kk.pages.chat;

class StopLoadingRunnable implements Runnable {
    final ChatMessageListener parent;

    StopLoadingRunnable(ChatMessageListener messageListener) {
        parent = messageListener;
    }

    @Override
    public void run() {
        parent.chatPage.mLvChatHistory.stopRefresh();
    }
}
