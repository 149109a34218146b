/*
 * Loads, in the background, one page of up to 30 verification messages for the page's current user
 * at the current pageIndex, along with the stored total. Both are passed to MessageLoadResultTask
 * through TaskRunner.post.
 */
package com.rallano.kk.pages.main;

import com.rallano.kk.db.MessageStore;
import com.rallano.kk.lib.concurrent.TaskRunner;

import java.util.List;

class MessageLoadTask implements Runnable {
    final VerificationMsgPage page;

    MessageLoadTask(VerificationMsgPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        // pageIndex advances only when a non-empty page arrives, so after an empty result the next
        // load asks for the same page.
        final List messages = MessageStore.getInstance()
                .getVerificationMsgPage(page.currentUser.userId, page.pageIndex, 30);
        int msgCount = MessageStore.getInstance()
                .getVerificationMsgCount(page.currentUser.userId);
        TaskRunner.post(new MessageLoadResultTask(this, messages, msgCount));
    }
}
