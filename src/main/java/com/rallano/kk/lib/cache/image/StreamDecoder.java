/*
 * Single-method interface that decodes data from an InputStream and reports success.
 */
package com.rallano.kk.lib.cache.image;

import java.io.InputStream;

public interface StreamDecoder {
    public boolean decode(InputStream is);
}
