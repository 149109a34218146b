package com.rallano.kk.lib.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rallano.kk.lib.cache.api.CacheEntry;

import java.io.FileInputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiskCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void entryComesBackWithItsDataAndExpiry() throws Exception {
        DiskCache cache = new DiskCache(tmp.getRoot(), 1 << 20);
        int now = (int) (System.currentTimeMillis() / 1000);
        assertTrue(cache.putStream("k1", 3600, new CacheEntry(new JSONObject("{\"a\":1}"), 0)));
        assertTrue(cache.putStream("k2", -60, new CacheEntry(new JSONArray("[1,2]"), 0)));

        CacheEntry read = new CacheEntry();
        assertTrue(cache.getStream("k1", read));
        assertEquals(1, ((JSONObject) read.getData()).getInt("a"));
        assertTrue(Math.abs(read.getExpireTime() - (now + 3600)) <= 2);

        CacheEntry array = new CacheEntry();
        assertTrue(cache.getStream("k2", array));
        assertEquals(2, ((JSONArray) array.getData()).length());
        assertTrue(Math.abs(array.getExpireTime() - (now - 60)) <= 2);

        cache.remove("k1");
        assertFalse(cache.getStream("k1", new CacheEntry()));
    }

    @Test
    public void refusedWriteLeavesNoEntry() {
        DiskCache cache = new DiskCache(tmp.getRoot(), 1 << 20);
        assertFalse(cache.putStream("k", 60, new CacheWriter() {
            public boolean writeStream(OutputStream os) {
                return false;
            }
        }));
        final boolean[] missed = {false};
        assertFalse(cache.getStream("k", new CacheReader() {
            public boolean readStream(FileInputStream is) {
                missed[0] = is == null;
                return false;
            }

            public void setExpiry(int expire) {
            }
        }));
        assertTrue(missed[0]);
    }
}
