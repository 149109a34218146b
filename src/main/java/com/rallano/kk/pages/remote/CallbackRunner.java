/*
 * Runnable that tells the owner's listener, when one is set, that work has finished.
 */
package com.rallano.kk.pages.remote;

class CallbackRunner implements Runnable {

	final FriendListCallback owner;

	CallbackRunner(FriendListCallback packmanager) {
		this.owner = packmanager;
	}

	@Override
	public void run() {
		if (this.owner.listener != null) {
			this.owner.listener.onFinished();
		}
	}
}
