/*
 * Background job that stores the room invite notice's status, cleared to 0, in the message store
 * under the notice id.
 */
package com.rallano.kk.pages.main;

import com.rallano.kk.db.MessageStore;

class RoomInviteRefreshTask implements Runnable{
    final RoomInviteCallback task;

    RoomInviteRefreshTask(RoomInviteCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        MessageStore.getInstance().updateVerificationMsgType(task.sn.id, task.sn.status);
    }
}
