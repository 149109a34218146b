/*
 * LruCache specialization whose capacity counts BitmapEntry.getSize per entry, so maxSize is in
 * the same units that getSize returns. The raw callbacks are cast and forwarded to the typed hooks
 * entrySize and onEntryEvicted, which subclasses can override. The default eviction hook simply
 * defers to LruCache.
 */
package com.rallano.kk.lib.cache.image;

class MemoryLru extends android.support.v4.util.LruCache {

    final ImageCache owner;

    MemoryLru(ImageCache cache, int maxSize) {
        super(maxSize);
        this.owner = cache;
    }

    @Override
    protected void entryRemoved(boolean evicted, Object _key, Object _oldValue, Object _newValue) {
        String key = (String) _key;
        BitmapEntry oldValue = (BitmapEntry) _oldValue;
        BitmapEntry newValue = (BitmapEntry) _newValue;
        onEntryEvicted(evicted, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(Object _key, Object _value) {
        String key = (String) _key;
        BitmapEntry value = (BitmapEntry) _value;
        return entrySize(key, value);
    }

    protected int entrySize(String key, BitmapEntry value) {
        return value.getSize();
    }

    protected void onEntryEvicted(boolean evicted, String key, BitmapEntry oldValue,
            BitmapEntry newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

}
