/*
 * Selects the position equal to historyListView's item count, which moves the chat history to its
 * end.
 */
package com.rallano.kk.service.floatwindow.chat2;

class ScrollToBottomTask implements Runnable {
    final FloatChatWindow chatWindow;

    ScrollToBottomTask(FloatChatWindow window) {
        this.chatWindow = window;
    }

    @Override
    public void run() {
        chatWindow.historyListView.setSelection(chatWindow.historyListView.getCount());
    }
}
