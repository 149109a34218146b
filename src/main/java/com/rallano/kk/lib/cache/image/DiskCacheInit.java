/*
 * Builds the DiskCache on an executor thread and publishes it under owner.diskLock. notifyAll then
 * wakes any decodeBitmap callers blocked waiting for diskCache to become non-null.
 */
package com.rallano.kk.lib.cache.image;

import com.rallano.kk.lib.cache.DiskCache;
import com.rallano.kk.lib.log.Logger;

import java.io.File;

class DiskCacheInit implements Runnable {

    final ImageCache owner;
    final File directory;
    final int size;

    DiskCacheInit(ImageCache cache, File directory, int size) {
        this.owner = cache;
        this.directory = directory;
        this.size = size;
    }

    @Override
    public void run() {
        synchronized (owner.diskLock) {
            owner.diskCache = new DiskCache(directory, size);
            owner.diskLock.notifyAll();
        }
        Logger.verbose(">>>>> DiskCacheWrapper created!");
    }

}
