/*
 * Background task that deletes every stored image record for one account and conversation, keyed
 * by the KeyPair's two parts. ChatDataScheduler.deleteMessages creates it and hands it to
 * TaskRunner.execute.
 */
package com.rallano.kk.pages.chat;

import com.rallano.kk.db.ChatImageRecordDao;
import com.rallano.kk.cache.KeyPair;

class DeleteMessagesTask implements Runnable {
    final int accountId;
    final KeyPair request;
    final ChatDataScheduler service;

    DeleteMessagesTask(ChatDataScheduler chatDataScheduler, int i, KeyPair keyPair) {
        this.service = chatDataScheduler;
        this.accountId = i;
        this.request = keyPair;
    }

    @Override
    public void run() {
        ChatImageRecordDao.getInstance().deleteImageRecords(accountId,
                request.first, request.second);
    }
}
