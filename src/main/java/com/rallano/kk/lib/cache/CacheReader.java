/*
 * Callback fed a cached payload stream, or null, then its expiry.
 */
package com.rallano.kk.lib.cache;

import java.io.FileInputStream;

public abstract interface CacheReader {

    boolean readStream(FileInputStream is);

    void setExpiry(int expire);
}
