/*
 * Background task that updates one message's stored image record for the given account, passing
 * the new text to the DAO. ChatDataScheduler.updateMessage creates it and runs it with
 * TaskRunner.execute.
 */
package com.rallano.kk.pages.chat;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.db.ChatImageRecordDao;

class UpdateMessageTask implements Runnable {
    final int accountId;
    final ChatMessage message;
    final ChatDataScheduler service;
    final String text;

    UpdateMessageTask(ChatDataScheduler chatDataScheduler, int userId,
            ChatMessage chatMessage, String t) {
        service = chatDataScheduler;
        accountId = userId;
        message = chatMessage;
        text = t;
    }

    @Override
    public void run() {
        ChatImageRecordDao.getInstance().updateImageUrl(accountId, message, text);
    }
}
