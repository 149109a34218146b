/*
 * Runnable that selects the first row of the chat list and scrolls the page to message 0.
 */
package com.rallano.kk.pages.chat;

class ScrollToTopTask implements Runnable {
    final ChatPage page;

    ScrollToTopTask(ChatPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.mLvChatHistory.setSelection(0);
        page.scrollToMessage(0);
    }
}
