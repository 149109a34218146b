/*
 * On each broadcast, queues the shared status runnable with the receiving context.
 */
package com.ut.mini.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkStatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Shared instance: each broadcast replaces the stored context.
		UTNetWorkStatusChecker.netStatusCheckerRunnable.setContext(context);
		UTMCScheduleMgr.getInstance().submit(UTNetWorkStatusChecker.netStatusCheckerRunnable);
		
	}

}
