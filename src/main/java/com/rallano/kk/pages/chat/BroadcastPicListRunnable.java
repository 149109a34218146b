/*
 * Posts the CHAT_PIC_LIST_CHANGED event to the shared EventBus. The payload carries a
 * conversation's image list and the index of the image to show first. ImagePreviewCallback
 * schedules it after a short delay.
 */
package com.rallano.kk.pages.chat;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventPayload;
import com.rallano.kk.common.event.EventType;

import java.util.ArrayList;

class BroadcastPicListRunnable implements Runnable {
    final int index;
    final ArrayList picList;
    final ImagePreviewCallback parent;

    BroadcastPicListRunnable(ImagePreviewCallback imagePreviewCallback, ArrayList arrayList, int i) {
        this.parent = imagePreviewCallback;
        this.picList = arrayList;
        this.index = i;
    }

    @Override
    public void run() {
        // The payload holds the list and the index in that order; the index can be -1 when the
        // clicked image was not found.
        EventPayload eventPayload = new EventPayload(this.picList, this.index);
        EventBus.getInstance().post(EventType.CHAT_PIC_LIST_CHANGED, eventPayload);
    }
}
