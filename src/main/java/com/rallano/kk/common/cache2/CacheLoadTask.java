/*
 * Keeps the arguments of one CacheLoadCallback.onResult call. run calls the owner's
 * loadInBackground on the saved value and posts a CacheDeliverTask, which reads these fields back
 * to call deliver.
 */
package com.rallano.kk.common.cache2;

import com.rallano.kk.lib.concurrent.TaskRunner;

class CacheLoadTask implements Runnable {
	
	final CacheLoadCallback owner;
	final Object value;
	final int resultCode;
	final boolean forceRefresh;
	
	CacheLoadTask(CacheLoadCallback owner, Object value, int resultCode, boolean forceRefresh) {
		this.owner = owner;
		this.value = value;
		this.resultCode = resultCode;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public void run() {
		Object newValue = owner.loadInBackground(value);
		TaskRunner.post(new CacheDeliverTask(this, newValue));
	}
}
