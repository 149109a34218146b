/*
 * ResultCallback2 whose onResult first calls prepare. A non-null, non-forced value then goes to a
 * CacheLoadTask posted to TaskRunner, which runs loadInBackground and posts a CacheDeliverTask
 * that calls deliver with both values.
 */
package com.rallano.kk.common.cache2;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.concurrent.TaskRunner;

/**
 * 可后台加载数据的ResultCallback
 *
 */
public abstract class CacheLoadCallback implements ResultCallback2 {
	
	@Override
	public void onResult(Object value, int resultCode, boolean forceRefresh) {
		prepare(value, resultCode, forceRefresh);
		if (value != null && !forceRefresh) {
			TaskRunner.post(new CacheLoadTask(this, value, resultCode, forceRefresh));
		} else {
			// Null or forced results skip loadInBackground and reach deliver at once, with null as
			// newValue.
			deliver(value, null, resultCode, forceRefresh);
		}
	}
	
	protected void prepare(Object value, int resultCode, boolean forceRefresh) {
		
	}
	
	protected void deliver(Object oldValue, Object newValue, int resultCode, boolean forceRefresh) {
		
	}

	public abstract Object loadInBackground(Object value);
}
