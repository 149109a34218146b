/*
 * Called by the save and update tasks on the storage queue thread.
 */
package com.rallano.kk.message;

/**
 * 保存新消息时调用，通知有新消息
 */
public interface NewMessageListener {

    void onNewMessage();
}
