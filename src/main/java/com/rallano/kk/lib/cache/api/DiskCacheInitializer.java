/*
 * Builds the DiskCache on an executor thread.
 */
package com.rallano.kk.lib.cache.api;

import java.io.File;

import com.rallano.kk.lib.cache.DiskCache;
import com.rallano.kk.lib.log.Logger;

class DiskCacheInitializer implements Runnable {

    final ApiCache cache;
    final File directory;
    final int maxSize;

    DiskCacheInitializer(ApiCache cache, File directory, int maxSize) {
        this.cache = cache;
        this.directory = directory;
        this.maxSize = maxSize;
    }

    @Override
    public void run() {
        // The field is assigned and notifyAll is called under diskLock, so threads waiting for
        // diskCache to become non-null wake up.
        synchronized (cache.diskLock) {
            cache.diskCache = new DiskCache(directory, maxSize);
            cache.diskLock.notifyAll();
        }
        Logger.verbose(">>>>> DiskCacheWrapper created!");
    }

}
