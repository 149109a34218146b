/*
 * Background task that queries a conversation's stored image URLs for one account. The query runs
 * on the thread that executes it, with 0 and 1000 as the last two arguments. The result is posted
 * back through DeliverMessagesRunnable only when a callback was supplied.
 */
package com.rallano.kk.pages.chat;

import com.rallano.kk.db.ChatImageRecordDao;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.cache.KeyPair;

import java.util.ArrayList;

class LoadMessagesTask implements Runnable {
    final int accountId;
    final ResultCallback callback;
    final ChatDataScheduler service;
    final KeyPair request;

    LoadMessagesTask(ChatDataScheduler chatDataScheduler, int i, KeyPair keyPair,
            ResultCallback resultCallback) {
        service = chatDataScheduler;
        accountId = i;
        request = keyPair;
        callback = resultCallback;
    }

    @Override
    public void run() {
        ArrayList urls = ChatImageRecordDao.getInstance().queryImageUrls(
                accountId, request.first, request.second,
                0, 1000);
        // The query runs even with no callback; the result is then discarded.
        if (callback != null) {
            TaskRunner.post(new DeliverMessagesRunnable(this, urls));
        }
    }
}
