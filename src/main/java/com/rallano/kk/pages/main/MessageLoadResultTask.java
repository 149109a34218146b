/*
 * Applies one loaded page of verification messages to the page's list, adapter and pull-to-load
 * container.
 */
package com.rallano.kk.pages.main;

import com.rallano.kk.common.ui.LoadState;

import java.util.List;

class MessageLoadResultTask implements Runnable {
    final List messages;
    final MessageLoadTask task;
    /**
     * Holds the count returned by getVerificationMsgCount, the total stored for the user.
     */
    final int unreadCount;

    MessageLoadResultTask(MessageLoadTask task, List messages, int unreadCount) {
        this.task = task;
        this.messages = messages;
        this.unreadCount = unreadCount;
    }

    @Override
    public void run() {
        // A non-empty page advances pageIndex, appends the rows and hides the state views. An
        // empty page stops pull-to-load and shows "no data yet", leaving pageIndex unchanged.
        if(messages.size() > 0) {
                ++task.page.pageIndex;
                task.page.mLvMsgListViewContainer.refreshComplete();
                task.page.messageList.addAll(messages);
                task.page.adapter.notifyDataSetChanged();
            // The sizes match only when these rows are the first ones in the list, so the view
            // jumps to the top just after the first page.
            if (task.page.messageList.size() == messages.size()) {
                // 显示第一个数据
                task.page.listView.setSelection(0);
            }
            // Loading stays enabled while the stored count exceeds the rows shown. For example, 75
            // stored and 60 shown keeps it on; 60 and 60 turns it off.
            task.page.mLvMsgListViewContainer.setRefreshable(unreadCount > task.page.messageList
                    .size());
            task.page.mLvMsgListViewContainer.hideStateViews();
        } else {
            task.page.mLvMsgListViewContainer.refreshComplete();
            task.page.mLvMsgListViewContainer.setRefreshable(false);
            task.page.mLvMsgListViewContainer.showStateWithMessage(LoadState.MESSAGE_VIEW, "暂无数据");
        }
    }
}
