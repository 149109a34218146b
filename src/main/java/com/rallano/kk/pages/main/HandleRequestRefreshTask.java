/*
 * Background job that persists the status HandleRequestCallback cleared to 0 into the message
 * store, keyed by the notice id.
 */
package com.rallano.kk.pages.main;

import com.rallano.kk.db.MessageStore;

class HandleRequestRefreshTask implements Runnable{

    final HandleRequestCallback task;

    HandleRequestRefreshTask(HandleRequestCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
            MessageStore.getInstance().updateVerificationMsgType(task.sn.id, task.sn.status);
    }
}
