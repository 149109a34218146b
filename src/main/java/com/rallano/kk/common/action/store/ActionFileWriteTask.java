/*
 * Runs one commit's write under the store's writeLock, then decrements pendingWrites under the
 * store monitor, then runs the optional callback. The decrement comes after the write, so
 * prepareCommit keeps copying data while this snapshot is in use.
 */
package com.rallano.kk.common.action.store;

class ActionFileWriteTask implements Runnable {

	final ActionFileStore store;
	final ActionCommitState state;
	final Runnable callback;

	ActionFileWriteTask(ActionFileStore store, ActionCommitState state, Runnable callback) {
		this.store = store;
		this.state = state;
		this.callback = callback;
	}

	@Override
	public void run() {
		synchronized (store.writeLock) {
			store.performWrite(state);
		}
		synchronized (store) {
			store.pendingWrites--;
		}
		if (callback != null) {
			callback.run();
		}
	}
}
