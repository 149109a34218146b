/*
 * Carries a loaded list back from LoadMessagesTask. When run, it hands the list to that task's
 * callback. It is posted with TaskRunner.post.
 */
package com.rallano.kk.pages.chat;

import java.util.ArrayList;

class DeliverMessagesRunnable implements Runnable {
    final ArrayList messages;
    final LoadMessagesTask parent;

    DeliverMessagesRunnable(LoadMessagesTask loadMessagesTask, ArrayList arrayList) {
        this.parent = loadMessagesTask;
        this.messages = arrayList;
    }

    @Override
    public void run() {
        parent.callback.onResult(this.messages);
    }
}
