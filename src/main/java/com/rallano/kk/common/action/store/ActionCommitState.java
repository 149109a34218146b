/*
 * Carries one commit from ActionFileEditor to the writer. It holds the snapshot to write, plus the
 * listeners and changed keys to notify. finish sets success and then releases the one-shot latch
 * that commit waits on.
 */
package com.rallano.kk.common.action.store;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

class ActionCommitState {

    public final CountDownLatch latch;
    public Map snapshot;
    public Set listeners;
    public List changedKeys;
    public boolean changed;
    public volatile boolean success;

    ActionCommitState() {
        latch = new CountDownLatch(1);
        success = false;
    }

    public void finish(boolean success) {
        this.success = success;
        latch.countDown();
    }
}
