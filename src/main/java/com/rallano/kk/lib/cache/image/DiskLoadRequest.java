/*
 * CacheReader used by ImageCache.decodeBitmap. It decodes the disk payload through
 * owner.decodeStream, keeps the bitmap in its inherited field, and inserts itself into the memory
 * cache under the key that decodeStream returns.
 */
package com.rallano.kk.lib.cache.image;

import android.graphics.Bitmap;
import android.util.Pair;

import java.io.FileInputStream;

class DiskLoadRequest extends BitmapEntry {

    final ImageCache owner;
    final String url;
    final String key;
    final ImageSize size;

    DiskLoadRequest(ImageCache cache, String key, String url, ImageSize size) {
        super(cache);
        this.owner = cache;
        this.key = key;
        this.url = url;
        this.size = size;
    }

    @Override
    public boolean readStream(FileInputStream is) {
        boolean ret = false;
        if (is != null) {
            Pair results = owner.decodeStream(key, url, is, size, false);
            if (results != null) {
                bitmap = (Bitmap) results.second;
                owner.memoryCache.put(results.first, this);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void setExpiry(int expire) {
        super.setExpiry(expire);
        // Even when the expiry has already passed, the decoded bitmap is still used; cleanup is
        // only scheduled on the executor.
        if (expire < System.currentTimeMillis() / 1000) {
            owner.executor.execute(new ExpireDiskTask(this));
        }
    }
}
