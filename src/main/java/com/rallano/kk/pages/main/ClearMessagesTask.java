/*
 * Background step of clearing: deletes every verification message of the page's current user from
 * the store, then hands off to ClearMessagesDoneTask through TaskRunner.post.
 */
package com.rallano.kk.pages.main;

import com.rallano.kk.db.MessageStore;
import com.rallano.kk.lib.concurrent.TaskRunner;

class ClearMessagesTask implements Runnable {
    final VerificationMsgPage page;

    ClearMessagesTask(VerificationMsgPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        MessageStore.getInstance().deleteVerificationMsgs(page.currentUser.userId);
        TaskRunner.post(new ClearMessagesDoneTask(this));
    }
}
