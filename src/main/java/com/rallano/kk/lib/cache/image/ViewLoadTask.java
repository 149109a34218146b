/*
 * Executor job started by loadIntoView for the first view waiting on a key. It fetches the bitmap
 * at the target size and posts a ViewDeliverTask, which updates all views waiting on that key.
 */
package com.rallano.kk.lib.cache.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ViewLoadTask implements Runnable {

    final ImageCache owner;
    final ImageSize size;
    final ImageView view;
    final String url;
    final String key;
    /**
     * width carries the expiry in seconds and height the placeholder resource id, as loadIntoView
     * passes them.
     */
    final int width;
    final int height;

    ViewLoadTask(ImageCache cache, ImageSize size, ImageView view, String url, String key,
            int width, int height) {
        this.owner = cache;
        this.size = size;
        this.view = view;
        this.url = url;
        this.key = key;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        ImageSize targetSize = size != null ? size : ViewSizeUtils.getTargetSize(view);
        Bitmap bitmap = owner.fetchBitmap(url, key, width, targetSize);
        deliver(bitmap);
    }

    private void deliver(Bitmap bitmap) {
        owner.executor.post(new ViewDeliverTask(this, bitmap));
    }

}
