/*
 * Pairs a Bitmap with its expiry time for the image cache, and receives disk-read and expiry
 * callbacks as a CacheReader.
 */
package com.rallano.kk.lib.cache.image;

import android.graphics.Bitmap;

import com.rallano.kk.lib.cache.CacheReader;

import java.io.FileInputStream;

class BitmapEntry implements CacheReader {

    final ImageCache cache;

    protected Bitmap bitmap;

    protected int expireTime;

    public BitmapEntry(ImageCache cache) {
        this.cache = cache;
    }

    public BitmapEntry(ImageCache cache, Bitmap bitmap, int cacheTime) {
        this.cache = cache;
        this.bitmap = bitmap;
        this.expireTime = cacheTime;
    }

    public int getSize() {
        // The size is bytes per row times height. For example, a 100x50 ARGB_8888 bitmap has 400
        // row bytes, giving 20000.
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public boolean readStream(FileInputStream is) {
        // Every read reports failure and leaves bitmap unchanged.
        return false;
    }

    @Override
    public void setExpiry(int expireIn) {
        this.expireTime = expireIn;
    }

}
