/*
 * Runnable queued by CacheManager.fetchIdentifyGamePackage on a cache miss. It calls
 * getCachedOrWait for the key. It then delivers the entry's data, cast to JSONObject, with its
 * expire time, or null and 0 when no entry comes back.
 */
package com.rallano.kk.common.cache2;

import com.rallano.kk.lib.cache.api.CacheEntry;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

class CacheReadTask implements Runnable {

    final CacheManager manager;
    final String key;
    final ResultCallback2 listener;

    CacheReadTask(CacheManager manager, String key, ResultCallback2 listener) {
        this.manager = manager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void run() {
        CacheEntry entry = manager.cache.getCachedOrWait(key, false);
        if (entry != null) {
            manager.cache.deliver(listener, manager.cache.castTo(entry.getData(), JSONObject.class, key), entry.getExpireTime());
        } else {
            manager.cache.deliver(listener, null, 0);
        }
    }
}
