/*
 * Listener for message results. The storage read task calls onErrorCode with 0 on failure.
 */
package com.rallano.kk.message;

import com.rallano.kk.account.ChatMessage;

/**
 * 消息回调，接收消息及错误码
 */
public interface MessageEventListener {

    void onMessageSent(ChatMessage message);

    void onErrorCode(int errorCode);

}
