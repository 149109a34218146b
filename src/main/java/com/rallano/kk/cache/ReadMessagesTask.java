/*
 * Runnable posted by readMessages. It fetches the session's index and data handles and walks the
 * index with a MessageWriter built from this task and the data file, which receives each record
 * that passes its CRC. A negative start index, or any exception such as forEachMessage rejecting
 * its arguments, sends onErrorCode(0) to the listener instead.
 */
package com.rallano.kk.cache;

import com.rallano.kk.message.MessageEventListener;

class ReadMessagesTask implements Runnable {

    final ChatMessageStorageManager manager;
    final KeyPair key;
    final int startIndex;
    final int count;
    final MessageEventListener callback;

    ReadMessagesTask(ChatMessageStorageManager manager, KeyPair key, int startIndex, int count, MessageEventListener listener) {
        this.manager = manager;
        this.key = key;
        this.startIndex = startIndex;
        this.count = count;
        this.callback = listener;
    }

    @Override
    public void run() {
        try {
            // 在队列线程上执行
            MessageIndexFile indexFile = manager.getIndexFile(key);
            MessageDataFile dataFile = manager.getDataFile(key);
            if (startIndex >= 0) {
                // 逐条读取消息，结果通过回调通知
                indexFile.forEachMessage(startIndex, count, new MessageWriter(this, dataFile));
            } else {
                callback.onErrorCode(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onErrorCode(0);
        }
    }

}
