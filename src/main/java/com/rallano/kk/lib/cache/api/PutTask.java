/*
 * Writes one new entry to the disk cache on the executor, waiting first until the disk cache
 * exists.
 */
package com.rallano.kk.lib.cache.api;

class PutTask implements Runnable {
    final ApiCache cache;
    final String key;
    final int expireTime;
    final CacheEntry entry;

    PutTask(ApiCache cache, String key, int expireTime, CacheEntry entry) {
        this.cache = cache;
        this.key = key;
        this.expireTime = expireTime;
        this.entry = entry;
    }

    @Override
    public void run() {
        // The wait loop on diskLock ends when DiskCacheInitializer assigns diskCache. An
        // InterruptedException is swallowed, and waiting continues.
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
        // expireTime here holds the relative seconds passed to ApiCache.put, while the entry
        // itself holds the absolute unix time.
        cache.diskCache.putStream(key, expireTime, entry);
    }
}
