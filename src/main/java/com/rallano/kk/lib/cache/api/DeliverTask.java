/*
 * Carries one result to the main thread: ApiCache.deliver posts it through the main-looper Handler
 * when called from another thread.
 */
package com.rallano.kk.lib.cache.api;

import com.rallano.kk.lib.callback.ResultCallback2;

class DeliverTask implements Runnable {
    final ApiCache cache;
    final ResultCallback2 callback;
    final Object data;
    final int expireTime;
    final boolean isBackground;

    DeliverTask(ApiCache cache, ResultCallback2 callback, Object data, int expireTime, boolean isBackground) {
        this.cache = cache;
        this.callback = callback;
        this.data = data;
        this.expireTime = expireTime;
        this.isBackground = isBackground;
    }

    @Override
    public void run() {
        // deliver only posts a task when the callback is non-null.
        callback.onResult(data, expireTime, isBackground);
    }
}
