/*
 * Runnable that hands the original value, the newly loaded value and the task's result code and
 * force flag to the owning callback's deliver method.
 */
package com.rallano.kk.common.cache2;

class CacheDeliverTask implements Runnable {
	
	final CacheLoadTask task;
	final Object value;
	
	CacheDeliverTask(CacheLoadTask task, Object value) {
		this.task = task;
		this.value = value;
	}

	@Override
	public void run() {
		task.owner.deliver(task.value, value, task.resultCode, task.forceRefresh);
	}

}
