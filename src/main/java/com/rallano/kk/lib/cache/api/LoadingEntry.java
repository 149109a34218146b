/*
 * A CacheEntry used as the target of a disk read. A successful read publishes the entry into the
 * memory cache, and an expired entry can be dropped from both memory and disk.
 */
package com.rallano.kk.lib.cache.api;

import java.io.FileInputStream;

class LoadingEntry extends CacheEntry {

    final ApiCache cache;
    final String key;
    final boolean forceRefresh;

    LoadingEntry(ApiCache cache, String key, boolean forceRefresh) {
        this.cache = cache;
        this.key = key;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public boolean readStream(FileInputStream is) {
        if (is == null) {
            return false;
        }
        boolean ok = super.readStream(is);
        if (ok) {
            // Publishing here lets threads waiting in getCachedOrWait find the entry in
            // memoryCache once the loading key is cleared.
            cache.memoryCache.put(key, this);
        }
        return ok;
    }

    @Override
    public void setExpiry(int expireIn) {
        super.setExpiry(expireIn);
        // ApiCache.loadFromDisk passes its unconditionalRemove as forceRefresh. When it is set and
        // the new expiry is already past, the entry is removed from both caches.
        if (forceRefresh && cache.isExpired(this)) {
            cache.memoryCache.remove(key);
            cache.diskCache.remove(key);
        }
    }

}
