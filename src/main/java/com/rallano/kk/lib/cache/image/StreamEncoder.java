/*
 * Single-method interface that writes data to an OutputStream and reports success.
 */
package com.rallano.kk.lib.cache.image;

import java.io.OutputStream;

public interface StreamEncoder {
    public boolean encode(OutputStream os);
}
