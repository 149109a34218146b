/*
 * Runnable that looks up the URI in the image disk cache and hands the stream to
 * SaveImageCallback, which saves it for the page.
 */
package com.rallano.kk.pages.common;

import com.rallano.kk.common.cache.ImageCacheManager;

class SaveImageTask implements Runnable {

    final GalleryPage page;
    final String uri;

    SaveImageTask(GalleryPage page, String uri) {
        this.page = page;
        this.uri = uri;
    }

    @Override
    public void run() {
        ImageCacheManager.getCache().getFromDisk(uri, new SaveImageCallback(this));
    }
}
