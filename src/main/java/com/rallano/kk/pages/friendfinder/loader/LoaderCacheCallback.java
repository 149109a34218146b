/*
 * Runnable that FriendLoader.loadPage schedules when enough records are queued; when run, it logs
 * and hands the listener the next batch from the loader's queue.
 */
package com.rallano.kk.pages.friendfinder.loader;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.log.Logger;

class LoaderCacheCallback implements Runnable {

	final FriendLoader loader;
	final ResultCallback2 listener;
	
	LoaderCacheCallback(FriendLoader loader, ResultCallback2 listener) {
		this.loader = loader;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		Logger.debug("FriendLoader >> callback from local cache");
		
		loader.deliverFromCache(listener);
	}

}
