/*
 * Runnable that hands one bitmap, possibly null, to one BitmapCallback; ImageCache.deliverBitmap
 * queues it when a result arrives off the main looper.
 */
package com.rallano.kk.lib.cache.image;

import android.graphics.Bitmap;

class DeliverBitmapTask implements Runnable {

    final ImageCache owner;
    final BitmapCallback callback;
    final Bitmap bitmap;

    DeliverBitmapTask(ImageCache cache, BitmapCallback callback, Bitmap bitmap) {
        this.owner = cache;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        callback.onBitmapLoaded(bitmap);
    }

}
