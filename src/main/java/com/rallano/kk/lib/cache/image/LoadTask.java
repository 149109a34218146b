/*
 * Executor job started by loadBitmap for the first request on a key. It fetches the bitmap through
 * ImageCache.fetchBitmap and delivers it to the starting callback. It then removes the key's
 * pendingLoads list under that map's lock and delivers the same result, possibly null, to every
 * callback appended in the meantime.
 */
package com.rallano.kk.lib.cache.image;

import android.graphics.Bitmap;

import java.util.List;

class LoadTask implements Runnable {

    final ImageCache owner;
    final String url;
    final String key;
    final int expiry;
    final ImageSize size;
    final BitmapCallback callback;

    LoadTask(ImageCache cache, String url, String key, int expire, ImageSize size,
            BitmapCallback callback) {
        this.owner = cache;
        this.url = url;
        this.key = key;
        this.expiry = expire;
        this.size = size;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = owner.fetchBitmap(url, key, expiry, size);
        owner.deliverBitmap(callback, bitmap);
        List callbacks;
        synchronized (owner.pendingLoads) {
            // Removing the list closes the merge window: any loadBitmap call after this point
            // starts a new task.
            callbacks = (List) owner.pendingLoads.remove(key);
        }
        if (callbacks != null && callbacks.size() > 0) {
            for (int i = 0; i < callbacks.size(); i++) {
                BitmapCallback _callback = (BitmapCallback) callbacks.get(i);
                owner.deliverBitmap(_callback, bitmap);
            }
        }
    }

}
