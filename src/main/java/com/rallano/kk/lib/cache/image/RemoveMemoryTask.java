/*
 * Deletes one hashed key from both the memory and disk caches; getFromMemory queues it for expired
 * entries.
 */
package com.rallano.kk.lib.cache.image;

class RemoveMemoryTask implements Runnable {

    final ImageCache owner;
    final String key;

    RemoveMemoryTask(ImageCache cache, String key) {
        this.owner = cache;
        this.key = key;
    }

    @Override
    public void run() {
        owner.memoryCache.remove(key);
        owner.diskCache.remove(key);
    }

}
