/*
 * Overwrites a stored message in place on the queue thread. It encodes the message as
 * SaveMessageTask does, including padding short type 2 and 3 content. It then reads the existing
 * record at channel and refuses the write when the encoded length differs, since the data file has
 * no room for a message to grow. On success, the data bytes, both CRCs and the timestamp are
 * rewritten at the old offset and the listener is told.
 */
package com.rallano.kk.cache;

import com.rallano.kk.message.NewMessageListener;
import com.rallano.kk.account.ChatMessage;

class UpdateMessageTask implements Runnable {

    final ChatMessageStorageManager manager;
    final ChatMessage message;
    final NewMessageListener callback; // message updated callback

    UpdateMessageTask(ChatMessageStorageManager manager, ChatMessage message, NewMessageListener callback) {
        this.manager = manager;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            ChatMessage msg = message;
            KeyPair key = KeyPair.of(msg.msgType, msg.targetId);
            MessageIndexFile indexFile = manager.getIndexFile(key);
            MessageDataFile dataFile = manager.getDataFile(key);

            if (msg.getType() == 3 || msg.getType() == 2) {
                if (msg.content.length() < 200) {
                    msg = msg.copy();
                    ChatMessage.padContent(msg, 200);
                }
            }

            ChatMessage message = msg;
            int contentLen = ChatMessageStorageManager.encodeMessage(message, manager.buffer, !message.isRevoked());

            // The old record supplies the offset and length, so channel must name a record that
            // already exists.
            MessageIndexEntry index = indexFile.readMessage(message.channel);
            // Any length change, even one byte, throws here. The exception is only printed, so the
            // listener is not called.
            if (contentLen != index.dataLength) {
                String extraInfo = "[updateChatMessage: length does not match]"
                        + " L1=" + this.message.content.length()
                        + ", L2=" + message.content.length()
                        + ", L3=" + contentLen
                        + ", L4=" + index.dataLength
                        + ", content1=<" + this.message.content + ">"
                        + ", content2=<" + message.content + ">";
                throw new IllegalStateException("message length does not match. original: " + index.dataLength
                        + ", new: " + contentLen + "," + extraInfo);
            }
            // 更新缓冲区至消息文件数据文件，更新索引文件
            index.dataCrc = manager.crc8.computeCrc8(manager.buffer, contentLen);
            index.timestamp = message.getBits();
            index.recordCrc = manager.crc8.computeIndexCrc8(index);
            // Data goes first and is synced, then the record is rewritten at the same position.
            dataFile.writeBytes(index.dataOffset, manager.buffer, 0, contentLen);
            indexFile.writeMessage(message.channel, index);

            callback.onNewMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
