/*
 * Runnable that force-releases the wake lock and the Wi-Fi lock, however many times each was
 * acquired.
 */
package com.rallano.kk.service.poll;

final class ReleaseTask implements Runnable {

	@Override
	public void run() {
		WakeLockManager.releaseLocks(true);
	}

}
