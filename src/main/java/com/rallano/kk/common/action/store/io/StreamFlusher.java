package com.rallano.kk.common.action.store.io;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把文件流的内容同步到磁盘
 */
public class StreamFlusher {

    public static boolean sync(FileOutputStream stream) {
        try {
            stream.flush();
            stream.getFD().sync();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
