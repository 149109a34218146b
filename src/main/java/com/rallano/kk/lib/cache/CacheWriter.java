/*
 * Callback that fills a cache entry's output stream and reports success.
 */
package com.rallano.kk.lib.cache;

import java.io.OutputStream;

public abstract interface CacheWriter {

    boolean writeStream(OutputStream out);
}
