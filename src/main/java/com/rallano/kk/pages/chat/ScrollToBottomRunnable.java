/*
 * Scrolls ChatPage's history list to its end by selecting the position just past the last item.
 */
package com.rallano.kk.pages.chat;

class ScrollToBottomRunnable implements Runnable {
    final ChatPage chatPage;

    ScrollToBottomRunnable(ChatPage page) {
        this.chatPage = page;
    }

    @Override
    public void run() {
        chatPage.mLvChatHistory.setSelection(chatPage.mLvChatHistory.getCount());
    }
}
