package com.rallano.kk.common.action.store.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流工具
 */
public class StreamUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
