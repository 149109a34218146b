/*
 * Does the slow path of an ApiCache load on the executor thread. Unless a refresh is forced, it
 * looks up the disk cache and delivers a hit, starting a silent network refresh when that hit has
 * expired. A miss or a forced refresh goes to the network with the caller's callback.
 */
package com.rallano.kk.lib.cache.api;

import com.rallano.kk.lib.callback.ResultCallback2;

class CacheLoadTask implements Runnable {

    final ApiCache cache;
    final boolean forceRefresh;
    final String key;
    final ResultCallback2 callback;
    final Class type;
    final ApiRequest request;
    final Object[] params;

    CacheLoadTask(ApiCache cache, boolean forceRefresh, String key, ResultCallback2 callback, Class type, ApiRequest request, Object[] params) {
        this.cache = cache;
        this.forceRefresh = forceRefresh;
        this.key = key;
        this.callback = callback;
        this.type = type;
        this.request = request;
        this.params = params;
    }

    @Override
    public void run() {
        if (!forceRefresh) {
            // This returns null while a network fetch for the key is pending, so the call falls
            // through to fetchRemote, which adds the callback to that pending list.
            CacheEntry entry = cache.getCachedOrWait(key, false);
            if (entry != null) {
                // from disk
                cache.deliver(callback, cache.castTo(entry.data, type, key), entry.expireTime);
                if (cache.isExpired(entry)) {
                    // fetch data in background silently
                    cache.fetchRemote(key, request, type, null, params);
                }
                return;
            }
        }
        // The caller's callback is passed here, so it hears the network result, unlike the silent
        // refresh above.
        cache.fetchRemote(key, request, type, callback, params);
    }

}
