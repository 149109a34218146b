/*
 * Appends one message to its conversation's files on the queue thread. The message gets the next
 * record number, is encoded into the manager's shared buffer, is written at the end of the data
 * file, and is then indexed. The listener, if any, is told before anything is written. Errors are
 * printed and end the save, but the message's channel stays set.
 */
package com.rallano.kk.cache;

import com.rallano.kk.message.NewMessageListener;
import com.rallano.kk.account.ChatMessage;

class SaveMessageTask implements Runnable {

    final ChatMessageStorageManager manager;
    final ChatMessage message;
    final NewMessageListener callback;

    SaveMessageTask(ChatMessageStorageManager manager, ChatMessage message, NewMessageListener callback) {
        this.manager = manager;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 需要在线程中执行
        try {
            ChatMessage msg = message;
            // The key is built from msgType and targetId, so every message sharing both goes to
            // the same pair of files.
            KeyPair key = KeyPair.of(msg.msgType, msg.targetId);
            MessageIndexFile indexFile = manager.getIndexFile(key);
            MessageDataFile dataFile = manager.getDataFile(key);

            // 将消息的channel(消息编号) 设置为统计的结果(消息索引文件的消息总数)
            msg.channel = indexFile.getMessageCount();

            if (callback != null) {
                // 通知有新消息
                callback.onNewMessage();
            }

            // 内容不足200字符时，保存补齐到200字符的副本
            if (msg.getType() == 3 || msg.getType() == 2) {
                // Padding is applied to a copy so the caller's message keeps its content.
                // UpdateMessageTask pads the same way, which keeps a rewritten message at its
                // stored length.
                if (msg.content.length() < 200) {
                    msg = msg.copy();
                    ChatMessage.padContent(msg, 200);
                }
            }

            ChatMessage message = msg;
            // Revoked messages are encoded without extras.
            int contentLen = ChatMessageStorageManager.encodeMessage(message, manager.buffer, !message.isRevoked());

            // 保存消息
            int startOffset = indexFile.getTotalSize();
            MessageIndexEntry index = new MessageIndexEntry();
            index.dataCrc = manager.crc8.computeCrc8(manager.buffer, contentLen);
            index.timestamp = message.getBits();
            index.dataOffset = startOffset;
            index.dataLength = contentLen;
            index.recordCrc = manager.crc8.computeIndexCrc8(index);
            // Data is written and synced before the index record. A failure between the two leaves
            // bytes that no record points to, and the next save reuses that offset because
            // totalSize has not changed.
            dataFile.writeBytes(startOffset, manager.buffer, 0, contentLen);
            indexFile.appendMessage(index);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
