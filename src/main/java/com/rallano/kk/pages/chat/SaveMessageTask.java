/*
 * Background task that inserts one message's image record for the given account.
 * ChatDataScheduler.saveMessage creates it and runs it with TaskRunner.execute.
 */
package com.rallano.kk.pages.chat;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.db.ChatImageRecordDao;

class SaveMessageTask implements Runnable {
    final int accountId;
    final ChatMessage message;
    final ChatDataScheduler service;

    SaveMessageTask(ChatDataScheduler chatDataScheduler, int userId,
            ChatMessage chatMessage) {
        service = chatDataScheduler;
        accountId = userId;
        message = chatMessage;
    }

    @Override
    public void run() {
        ChatImageRecordDao.getInstance().insertImageRecord(accountId, message);
    }
}
