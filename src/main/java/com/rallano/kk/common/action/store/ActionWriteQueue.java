package com.rallano.kk.common.action.store;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single background thread that writes action files in order.
 */
class ActionWriteQueue {
	private static ExecutorService executor;

	static synchronized ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		return executor;
	}
}
