/*
 * Runs through TaskRunner.execute. It reads the current user's recent conversations from
 * MessageStore, keeps only group and friend rooms, sorts them newest first, and posts the result
 * back through TaskRunner.post in an ApplyConversationsTask.
 */
package com.rallano.kk.pages.contacts;

import java.util.Collections;
import java.util.List;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.db.MessageStore;
import com.rallano.kk.lib.concurrent.TaskRunner;

class LoadConversationsTask implements Runnable {
    final ConversationSelectPage page;

    LoadConversationsTask(ConversationSelectPage conversationSelectPage) {
        this.page = conversationSelectPage;
    }

    @Override
    public void run() {
        GongHuiApplication application = GongHuiApplication.getInstance();
        UserInfo user = application.getCurrentUser();
        MessageStore store = MessageStore.getInstance();
        List conversations = store.getRecentMessages(user.userId);
        // With a null result nothing is posted, and the page keeps its previous list.
        if (conversations != null) {
            conversations = ConversationSelectPage.filterConversationsOf(this.page, conversations);
            if (conversations.size() > 0) {
                Collections.sort(conversations, this.page.sortComparator);
            }
            ApplyConversationsTask applyConversations = new ApplyConversationsTask(this, conversations);
            // The page's list is replaced only in the posted task, not on this worker.
            TaskRunner.post(applyConversations);
        }
    }
}
