package com.rallano.kk.lib.cache.disklru;

import java.io.IOException;
import java.io.InputStream;

/**
 * The values of one cache entry as read when it was fetched; close releases their streams.
 */
public final class DiskLruSnapshot {

    private final InputStream[] ins;

    DiskLruSnapshot(InputStream[] ins) {
        this.ins = ins;
    }

    /** Stream of the value at index; a FileInputStream. */
    public InputStream getInputStream(int index) {
        return ins[index];
    }

    public void close() {
        for (InputStream in : ins) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing to release
            }
        }
    }
}
