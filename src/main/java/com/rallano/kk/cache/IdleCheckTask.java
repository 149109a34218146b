/*
 * Timer task that takes the storage lock and closes the handles of sessions idle longer than the
 * timeout.
 */
package com.rallano.kk.cache;

final class IdleCheckTask implements Runnable {

    @Override
    public void run() {
        synchronized (ChatMessageStorageManager.IDLE_TIMEOUT_MS) {
            ChatMessageStorageManager.closeIdleHandles(System.currentTimeMillis());
        }
    }

}
