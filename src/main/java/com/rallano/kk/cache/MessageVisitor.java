/*
 * Callback driven by MessageIndexFile.forEachMessage: onMessage for each record that passes its
 * CRC, then onEnd once when the walk finishes.
 */
package com.rallano.kk.cache;

import java.io.IOException;

interface MessageVisitor {

    /**
     * 每读取一个有效消息索引时调用
     * 
     * @param messageIndex 从0开始
     */
    public void onMessage(MessageIndexEntry index, int messageIndex) throws IOException ;
    
    /**
     * 消息索引读取完成后调用
     */
    public void onEnd();
    
}
