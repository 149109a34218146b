/*
 * Runs after a successful group rename: updates the stored sender name for the group's messages to
 * the new name, then posts an event asking the main recent-message list to refresh.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.db.MessageStore;

class RecentListRefreshTask implements Runnable {
    final GroupNameUpdateCallback owner;
    final int groupId;

    RecentListRefreshTask(GroupNameUpdateCallback owner,int groupId) {
        this.owner = owner;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        // The new name is read from the callback, whose groupName is final, so it matches the name
        // sent in the request.
        MessageStore.getInstance().updateSenderName(1,groupId, owner.groupName);
        EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST,true);
    }
}
