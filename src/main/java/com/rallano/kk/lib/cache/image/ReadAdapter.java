/*
 * Bridges a StreamDecoder to CacheReader for getFromDisk. The decoder's result becomes getStream's
 * result, the decoder receives null on a miss, and the expiry is dropped.
 */
package com.rallano.kk.lib.cache.image;

import com.rallano.kk.lib.cache.CacheReader;

import java.io.FileInputStream;

class ReadAdapter implements CacheReader {

    final ImageCache owner;
    final StreamDecoder callback;

    ReadAdapter(ImageCache cache, StreamDecoder decoder) {
        this.owner = cache;
        this.callback = decoder;
    }

    @Override
    public boolean readStream(FileInputStream is) {
        return callback.decode(is);
    }

    @Override
    public void setExpiry(int expire) {
        // do nothing
    }

}
