/*
 * Runnable that broadcasts MESSAGE_REFRESH_PERSONAL_GROUP with no payload; run does not use the
 * stored callback.
 */
package com.rallano.kk.pages.remote;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;

class GroupListRefreshTask implements Runnable {
    final GroupListCallback callback;

    GroupListRefreshTask(GroupListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        EventBus.getInstance().post(EventType.MESSAGE_REFRESH_PERSONAL_GROUP, null);
    }
}
