/*
 * Runnable posted by updateIndex that rewrites only the timestamp and record CRC of the record at
 * the message's channel, using its getBits value. A channel outside the stored records raises an
 * exception that is printed and ignored.
 */
package com.rallano.kk.cache;

import com.rallano.kk.account.ChatMessage;

class UpdateIndexTask implements Runnable {

    final ChatMessageStorageManager manager;
    final ChatMessage message;

    UpdateIndexTask(ChatMessageStorageManager manager, ChatMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            ChatMessage chatMessage = message;
            KeyPair key = KeyPair.of(chatMessage.msgType, chatMessage.targetId);
            MessageIndexFile index = manager.getIndexFile(key);
            index.updateTimestamp(chatMessage.channel, chatMessage.getBits());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
