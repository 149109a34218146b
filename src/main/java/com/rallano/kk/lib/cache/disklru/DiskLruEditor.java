package com.rallano.kk.lib.cache.disklru;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the values of one cache entry; they become visible on commit, or are dropped on abort.
 */
public final class DiskLruEditor {

    private final DiskLruCache cache;
    private final String key;

    DiskLruEditor(DiskLruCache cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    /** Stream that writes the value at index; the caller closes it before commit. */
    public OutputStream newOutputStream(int index) throws IOException {
        if (index < 0 || index >= cache.getValueCount()) {
            throw new IllegalArgumentException("no value " + index);
        }
        return new FileOutputStream(cache.dirtyFile(key, index));
    }

    public void commit() throws IOException {
        cache.completeEdit(key, true);
    }

    public void abort() throws IOException {
        cache.completeEdit(key, false);
    }
}
