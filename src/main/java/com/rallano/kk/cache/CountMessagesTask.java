/*
 * Runnable posted by queryCount that passes the session's index header message count to the
 * listener on the queue thread. Any failure, including a null listener, is printed and the
 * listener is not called.
 */
package com.rallano.kk.cache;

import com.rallano.kk.message.CountListener;

class CountMessagesTask implements Runnable {

    final ChatMessageStorageManager manager;
    final KeyPair key;
    final CountListener callback;

    CountMessagesTask(ChatMessageStorageManager manager, KeyPair key, CountListener listener) {
        this.manager = manager;
        this.key = key;
        this.callback = listener;
    }

    @Override
    public void run() {
        try {
            MessageIndexFile indexFile = manager.getIndexFile(key);
            int count = indexFile.getAvailableMessageCount();
            callback.onCount(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
