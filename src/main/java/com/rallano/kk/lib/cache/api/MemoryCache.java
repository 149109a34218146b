/*
 * LRU memory cache for API entries, weighted by each entry's byte size rather than by entry count.
 */
package com.rallano.kk.lib.cache.api;

import com.rallano.kk.lib.log.Logger;

class MemoryCache extends android.support.v4.util.LruCache {
    final ApiCache cache;

    MemoryCache(ApiCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        onEntryRemoved(evicted, (String) key, (CacheEntry) oldValue, (CacheEntry) newValue);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return entrySize((String) key, (CacheEntry) value);
    }

    /**
     * Sizes are UTF-8 byte counts, so maxSize (raised to at least 1 MiB by ApiCache) is a byte
     * budget. An entry that failed to encode weighs 0.
     */
    protected int entrySize(String key, CacheEntry data) {
        return data.getSize();
    }

    protected void onEntryRemoved(boolean evicted, String key, CacheEntry oldValue, CacheEntry newValue) {
        // Logs each removal or eviction along with the total size that remains.
        super.entryRemoved(evicted, key, oldValue, newValue);
        Logger.verbose(">>>>> memory entry removed: " + key + ", " + evicted + ", " + size());
    }

}
