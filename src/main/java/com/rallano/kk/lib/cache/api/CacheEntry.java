/*
 * Holds one cached API payload (a JSONObject, JSONArray or String) with its expiry in unix
 * seconds, and moves it to and from disk through the CacheReader and CacheWriter callbacks. A new
 * entry encodes its text to UTF-8 bytes at construction, so its size is known before the memory
 * cache weighs it and the bytes are ready for one later disk write. An entry read back from disk
 * rebuilds its data from the stored text instead.
 */
package com.rallano.kk.lib.cache.api;

import java.io.FileInputStream;
import java.io.OutputStream;

import com.rallano.kk.lib.cache.CacheReader;
import com.rallano.kk.lib.cache.CacheWriter;
import com.rallano.kk.lib.util.BufferStream;
import com.rallano.kk.lib.util.IoUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheEntry implements CacheReader, CacheWriter {

    /**
     * Raw data of JSONObject, JSONArray or String
     */
    protected Object data;
    protected int expireTime;

    private int size;
    private byte[] bytes;

    public CacheEntry() {
    }

    /**
     * @param object Must be JSONObject, JSONArray, or String
     */
    public CacheEntry(Object object, int expireIn) {
        final boolean ok = object instanceof JSONObject || object instanceof JSONArray || object instanceof String;
        if (!ok) {
            throw new IllegalArgumentException("data can only be JSONObject, JSONArray or String, wrong type: "
                    + object.getClass());
        }
        this.data = object;
        // The value is stored as given and compared against the current unix second by
        // ApiCache.isExpired, so callers pass an absolute time, as ApiCache.put does.
        this.expireTime = expireIn;

        try {
            bytes = object.toString().getBytes("utf-8");
            // The size counts UTF-8 bytes, not characters, and stays 0 if encoding fails.
            size = bytes.length;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getSize() {
        return size;
    }

    @Override
    public boolean readStream(FileInputStream is) {
        boolean ok = false;
        if (is != null) {
            BufferStream bs = new BufferStream(1024);
            IoUtils.copyStream(is, bs);

            // The size is the raw byte count, taken before trimming.
            size = bs.size();
            try {
                String tmp = new String(bs.getBuffer(), 0, bs.size(), "utf-8").trim();
                // The type comes from the first character after trimming, so "  [1,2]" becomes a
                // JSONArray and any text not starting with a brace or bracket stays a String.
                if (tmp.startsWith("{")) {
                    data = new JSONObject(tmp);
                } else if (tmp.startsWith("[")) {
                    data = new JSONArray(tmp);
                } else {
                    data = tmp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A parse failure leaves data as it was, so a fresh entry reports failure.
            ok = data != null;
        }
        return ok;
    }

    @Override
    public boolean writeStream(OutputStream os) {
        if (os != null && bytes != null) {
            try {
                os.write(bytes);
                // The bytes are released after one successful write, so a second call returns
                // false.
                bytes = null;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Set expire time in unix second to reflect the previous {@link #data} is
     * expired.
     */
    @Override
    public void setExpiry(int expireIn) {
        this.expireTime = expireIn;
    }

    /**
     * Time in unix second.
     */
    public int getExpireTime() {
        return expireTime;
    }

    public Object getData() {
        return data;
    }
}
