package com.rallano.kk.lib.cache.disklru;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Cache of entries on disk, each a fixed number of files named key.index in one directory. Edits
 * are written to key.index.tmp files and become visible on commit. When the files grow beyond
 * maxSize bytes, the entries read or written least recently are deleted.
 */
public final class DiskLruCache {

    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in directory, creating it if needed. appVersion is kept for callers; entries
     * are not versioned.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        directory.mkdirs();
        if (!directory.isDirectory()) {
            throw new IOException("cannot create cache directory " + directory);
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    int getValueCount() {
        return valueCount;
    }

    /** Returns an editor for the entry of key. */
    public synchronized DiskLruEditor edit(String key) throws IOException {
        return new DiskLruEditor(this, key);
    }

    /** Returns the entry of key, or null when it is not complete on disk. */
    public synchronized DiskLruSnapshot get(String key) throws IOException {
        InputStream[] ins = new InputStream[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            File f = cleanFile(key, i);
            if (!f.isFile()) {
                for (int j = 0; j < i; j++) {
                    ins[j].close();
                }
                return null;
            }
            f.setLastModified(now);
            ins[i] = new FileInputStream(f);
        }
        return new DiskLruSnapshot(ins);
    }

    public synchronized boolean remove(String key) throws IOException {
        boolean removed = false;
        for (int i = 0; i < valueCount; i++) {
            File f = cleanFile(key, i);
            if (f.exists() && !f.delete()) {
                throw new IOException("cannot delete " + f);
            }
            removed |= !f.exists();
        }
        return removed;
    }

    synchronized void completeEdit(String key, boolean success) throws IOException {
        for (int i = 0; i < valueCount; i++) {
            File dirty = dirtyFile(key, i);
            if (success && dirty.exists()) {
                File clean = cleanFile(key, i);
                clean.delete();
                if (!dirty.renameTo(clean)) {
                    throw new IOException("cannot commit " + clean);
                }
            } else {
                dirty.delete();
            }
        }
        trimToSize();
    }

    /** Deletes the least recently used entries while the cache is larger than maxSize. */
    private void trimToSize() throws IOException {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        Map<String, Long> used = new HashMap<String, Long>();
        for (File f : files) {
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            if (dot > 0 && !name.endsWith(".tmp")) {
                size += f.length();
                String key = name.substring(0, dot);
                Long last = used.get(key);
                used.put(key, last == null ? f.lastModified() : Math.max(last, f.lastModified()));
            }
        }
        while (size > maxSize && !used.isEmpty()) {
            String oldest = null;
            for (Map.Entry<String, Long> e : used.entrySet()) {
                if (oldest == null || e.getValue() < used.get(oldest)) {
                    oldest = e.getKey();
                }
            }
            for (int i = 0; i < valueCount; i++) {
                size -= cleanFile(oldest, i).length();
            }
            remove(oldest);
            used.remove(oldest);
        }
    }
}
