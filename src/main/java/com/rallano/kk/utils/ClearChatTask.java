/*
 * Background step of clearing a chat. It closes the chat's storage handles, announces the clear on
 * the event bus, deletes the stored messages, then posts ClearChatToastTask through TaskRunner.
 */
package com.rallano.kk.utils;

import com.rallano.kk.cache.ChatMessageStorageManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.pages.chat.ChatDataScheduler;

class ClearChatTask implements Runnable {
    final ClearChatListener listener;
    ClearChatTask(ClearChatListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        ChatMessageStorageManager.getInstance().closeHandles(listener.chatTarget);
        EventBus.getInstance().post(EventType.CLEAR_CHAT_HISTORY, listener.chatTarget);
        ChatDataScheduler.getInstance().deleteMessages(listener.chatTarget);
        // The toast task reaches the activity through this task's listener field.
        TaskRunner.post(new ClearChatToastTask(this));
    }
}
