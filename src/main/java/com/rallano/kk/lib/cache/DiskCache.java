/*
 * Wraps a disk LRU cache in which each key holds two streams: index 0 carries the payload and
 * index 1 a four-byte big-endian expiry in epoch seconds. putStream lets a CacheWriter fill the
 * payload and commits only when the writer reports success. getStream hands the payload to a
 * CacheReader and gives it the expiry only after a successful read. If opening fails, the cache
 * stays null, and every public method then logs or returns without touching disk.
 */
package com.rallano.kk.lib.cache;

import com.rallano.kk.lib.cache.disklru.DiskLruCache;
import com.rallano.kk.lib.cache.disklru.DiskLruEditor;
import com.rallano.kk.lib.cache.disklru.DiskLruSnapshot;
import com.rallano.kk.lib.log.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskCache {

    /**
     * Null when opening failed in the constructor; each method checks it first.
     */
    private DiskLruCache cache;

    public DiskCache(File cacheDir, int maxSize) {
        try {
            // If open throws, this stays unassigned and the exception is printed and swallowed, so
            // construction itself never fails.
            cache = DiskLruCache.open(cacheDir, 1000, 2, maxSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean putStream(String key, int expire, CacheWriter writer) {
        if (cache == null) {
            Logger.warn("Disk cache is not initialized.");
            return false;
        }

        boolean commit = true;
        OutputStream os = null;
        OutputStream ex = null;
        try {
            DiskLruEditor editor = cache.edit(key);
            if (editor != null) {
                os = editor.newOutputStream(0);
                // The writer's result decides between commit and abort, and it is what this method
                // returns on that path.
                commit = writer.writeStream(os);
                if (commit) {
                    ex = editor.newOutputStream(1);
                    // Absolute expiry in epoch seconds: with now at 1,000,000,000 and expire 3600,
                    // t is 1,000,003,600. The sum uses int arithmetic.
                    int t = (int) (System.currentTimeMillis() / 1000) + expire;
                    // OutputStream.write keeps only the low 8 bits, so these four calls emit t
                    // big-endian: 0x12345678 becomes 12 34 56 78.
                    ex.write(t >>> 24);
                    ex.write(t >>> 16);
                    ex.write(t >>> 8);
                    ex.write(t);
                    editor.commit();
                } else {
                    editor.abort();
                }
            } else {
                // no editor available: hand the writer a null stream
                commit = false;
                writer.writeStream(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            commit = false;
            Logger.warn("Writing to disk cache failed.");
        } finally {
            // Both streams are closed after either commit or abort; either one may still be null.
            closeQuietly(os);
            closeQuietly(ex);
        }
        return commit;
    }

    public boolean getStream(String key, CacheReader reader) {
        if (cache == null) {
            Logger.warn("Disk cache is not initialized.");
            return false;
        }

        boolean ret = false;
        DiskLruSnapshot snapshot = null;
        try {
            // A null snapshot means no entry exists for the key.
            snapshot = cache.get(key);
            if (snapshot != null) {
                InputStream is = snapshot.getInputStream(0);
                // The cast expects the snapshot to return a FileInputStream; otherwise the
                // ClassCastException reaches the catch below and the method returns false.
                if (reader.readStream((FileInputStream) is)) {
                    InputStream ex = snapshot.getInputStream(1);
                    // Reassembles the big-endian int written by putStream; the first byte needs no
                    // mask because the shift moves it into the top bits.
                    int e = ex.read() << 24 | (ex.read() & 0xFF) << 16 | (ex.read() & 0xFF) << 8
                            | ex.read() & 0xFF;
                    reader.setExpiry(e);
                    ret = true;
                }
            } else {
                // On a miss the reader is still called, with null, so it can react; the result
                // stays false.
                reader.readStream(null);
            }
        } catch (Exception e) {
            ret = false;
            Logger.warn("Reading from disk cache failed.");
        } finally {
            // Closing the snapshot releases the streams obtained from it.
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return ret;
    }

    /**
     * With no cache this does nothing; deletion errors are printed and ignored.
     */
    public void remove(String key) {
        if (cache != null) {
            try {
                cache.remove(key);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Swallows checked close failures but rethrows unchecked ones.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }
}
