/*
 * Loads the store's file while holding the store's monitor, so awaitLoaded callers block until
 * loadFromFile notifies them.
 */
package com.rallano.kk.common.action.store;

/**
 * 在后台线程中读取XML文件
 */
class ActionFileLoaderThread extends Thread {

	final ActionFileStore store;

	ActionFileLoaderThread(ActionFileStore store,String name) {
		super(name);

		this.store = store;
	}

	@Override
	public void run() {
		synchronized (store) {
			store.loadFromFile();
		}
	}
}
