/*
 * Deletes a key from the disk cache on the executor, waiting until the disk cache exists.
 */
package com.rallano.kk.lib.cache.api;

class RemoveTask implements Runnable {
    final String key;
    final ApiCache cache;

    RemoveTask(ApiCache cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public void run() {
        // The wait loop ends when DiskCacheInitializer assigns diskCache and notifies on diskLock.
        if (cache.diskCache == null) {
            synchronized (cache.diskLock) {
                while (cache.diskCache == null) {
                    try {
                        cache.diskLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        cache.diskCache.remove(key);
    }
}
