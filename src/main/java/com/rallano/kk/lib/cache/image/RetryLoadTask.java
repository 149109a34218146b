/*
 * Posted to the ImageView by displayImage after a memory miss. run calls loadIntoView and passes
 * width and height through as its loadingResId and expire arguments, which is what displayImage
 * stored in them.
 */
package com.rallano.kk.lib.cache.image;

import android.widget.ImageView;

class RetryLoadTask implements Runnable {

    final ImageCache owner;
    final ImageView view;
    final String url;
    final String key;
    final int width;
    final int height;
    final boolean crop;
    final ImageSize size;

    RetryLoadTask(ImageCache cache, ImageView view, String url, String key, int width, int height,
            boolean crop, ImageSize size) {
        this.owner = cache;
        this.view = view;
        this.url = url;
        this.key = key;
        this.width = width;
        this.height = height;
        this.crop = crop;
        this.size = size;
    }

    @Override
    public void run() {
        owner.loadIntoView(view, url, key, width, height, crop, size);
    }

}
