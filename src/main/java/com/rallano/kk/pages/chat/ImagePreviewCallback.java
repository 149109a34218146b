/*
 * Receives the image URL list loaded for a conversation and finds where the clicked message's
 * image sits in it. After a 200 ms delay it schedules BroadcastPicListRunnable to publish the list
 * with that index. Null and empty lists are dropped without an event.
 */
package com.rallano.kk.pages.chat;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.lib.concurrent.TaskRunner;

import java.util.ArrayList;

class ImagePreviewCallback implements ResultCallback {
    final ChatPage chatPage;
    final ChatMessage message;

    ImagePreviewCallback(ChatPage page, ChatMessage chatMessage) {
        this.chatPage = page;
        this.message = chatMessage;
    }

    public void deliverPicList(ArrayList arrayList) {
        if (arrayList != null && !arrayList.isEmpty()) {
            TaskRunner.postDelayed(200L,
                    new BroadcastPicListRunnable(this, arrayList,
                            arrayList.indexOf(this.message.content)));
        }
    }

    @Override
    public void onResult(Object obj) {
        // The result must be an ArrayList or null; any other type throws on the cast.
        deliverPicList((ArrayList) obj);
    }
}
