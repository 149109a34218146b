/*
 * Background job that writes the kick callback's notice status, 4 after a result, into the message
 * store by notice id.
 */
package com.rallano.kk.pages.main;

import com.rallano.kk.db.MessageStore;

class KickRefreshTask implements Runnable {

    final KickCallback task;

    KickRefreshTask(KickCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
            MessageStore.getInstance().updateVerificationMsgType(task.sn.id, task.sn.status);
    }
}
