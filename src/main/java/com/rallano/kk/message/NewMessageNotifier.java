/*
 * Posts its stored message on the event bus. The save task calls it before the message is written,
 * so subscribers can see the event before the message can be read back from storage.
 */
package com.rallano.kk.message;

import com.rallano.kk.common.event.EventType;
import com.rallano.kk.account.ChatMessage;

/**
 * 收到新消息的通知，在事件总线(chatManager.eventBus)上触发
 * 一个RECEIVE_NEW_MESSAGE事件
 */
class NewMessageNotifier implements NewMessageListener {

    final ChatMessageManager chatManager;
    final ChatMessage message;

    NewMessageNotifier(ChatMessageManager chatManager, ChatMessage message) {
        this.chatManager = chatManager;
        this.message = message;
    }

    @Override
    public void onNewMessage() {
        chatManager.eventBus.post(EventType.RECEIVE_NEW_MESSAGE, message);
    }
    
}
