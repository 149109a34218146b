/*
 * UI step that runs after the stored messages are deleted. It zeroes the unread counter through
 * the event bus, empties the in-memory list, refreshes the adapter and shows the "no data yet"
 * state.
 */
package com.rallano.kk.pages.main;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.cache.KeyPair;

class ClearMessagesDoneTask implements Runnable {
    final ClearMessagesTask task;

    ClearMessagesDoneTask(ClearMessagesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        EventBus.getInstance().post(EventType.ZERO_OUT_RECENT_MESSAGE_UNREAD_COUNT, KeyPair.of(6, 0));
        // The list is emptied before the adapter is notified, so the refresh draws no rows for
        // messages already deleted from the store.
        task.page.messageList.clear();
        task.page.adapter.notifyDataSetChanged();
        task.page.mLvMsgListViewContainer.showStateWithMessage(LoadState.MESSAGE_VIEW, "暂无数据");
    }
}
