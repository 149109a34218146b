/*
 * Background job that writes the notice's status, which the callback has just set to 0, into the
 * message store under the notice id.
 */
package com.rallano.kk.pages.main;

import com.rallano.kk.db.MessageStore;

class ApproveFailureResetTask implements Runnable {
    final ApproveCallback task;

    ApproveFailureResetTask(ApproveCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        MessageStore.getInstance().updateVerificationMsgType(task.sn.id, task.sn.status);
    }
}
