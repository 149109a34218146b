/*
 * Bridges a StreamEncoder to CacheWriter for putToDisk. The encoder's result decides between
 * commit and abort, and the encoder receives null when no editor is available.
 */
package com.rallano.kk.lib.cache.image;

import com.rallano.kk.lib.cache.CacheWriter;

import java.io.OutputStream;

class WriteAdapter implements CacheWriter {

    final ImageCache owner;
    final StreamEncoder callback;

    WriteAdapter(ImageCache cache, StreamEncoder encoder) {
        this.owner = cache;
        this.callback = encoder;
    }

    @Override
    public boolean writeStream(OutputStream out) {
        return callback.encode(out);
    }

}
