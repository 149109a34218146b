/*
 * Runnable that, when run, replaces the chat list's scroll listener with one that fades this view
 * out after enough scrolling.
 */
package com.rallano.kk.pages.chat;

import android.view.View;

class FadeOutScheduler implements Runnable {
    final ChatPage page;
    final View view;

    FadeOutScheduler(ChatPage page, View view) {
        this.page = page;
        this.view = view;
    }

    @Override
    public void run() {
        page.mLvChatHistory.setOnScrollListener(new FadeOutScrollListener(this));
    }
}
