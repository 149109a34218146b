/*
 * Carries a loaded conversation list back from LoadConversationsTask, which posts it through
 * TaskRunner. When run, it swaps the list into the page and tells the adapter to redraw.
 */
package com.rallano.kk.pages.contacts;

import java.util.List;

class ApplyConversationsTask implements Runnable {
    final List conversations;
    final LoadConversationsTask task;

    ApplyConversationsTask(LoadConversationsTask loadConversationsTask, List list) {
        this.task = loadConversationsTask;
        this.conversations = list;
    }

    @Override
    public void run() {
        this.task.page.conversations = this.conversations;
        this.task.page.notifyListChanged();
    }
}
