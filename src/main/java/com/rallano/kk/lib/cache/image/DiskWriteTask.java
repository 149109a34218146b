/*
 * Executor job queued by putBitmap that writes the bitmap to disk through a BitmapWriter; expiry
 * is in relative seconds, which putStream turns into an absolute time.
 */
package com.rallano.kk.lib.cache.image;

import android.graphics.Bitmap;

class DiskWriteTask implements Runnable {

    final ImageCache owner;
    final String key;
    final int expiry;
    final String url;
    final Bitmap bitmap;

    DiskWriteTask(ImageCache cache, String key, int expire, String url, Bitmap bitmap) {
        this.owner = cache;
        this.key = key;
        this.expiry = expire;
        this.url = url;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.diskCache.putStream(key, expiry, new BitmapWriter(this));
    }

}
