/*
 * Receives a conversation's stored message count on the storage queue thread.
 */
package com.rallano.kk.message;

/**
 * 消息数量查询的回调，接收统计结果
 */
public interface CountListener {

    void onCount(int count);
}
