/*
 * Removes the entry named by the request's url field from both the memory and disk caches.
 */
package com.rallano.kk.lib.cache.image;

class ExpireDiskTask implements Runnable {

    final DiskLoadRequest request;

    ExpireDiskTask(DiskLoadRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.owner.memoryCache.remove(request.url);
        request.owner.diskCache.remove(request.url);
    }

}
