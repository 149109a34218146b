/*
 * Runnable that refreshes device network status with whatever context was last set.
 */
package com.ut.mini.module;

import android.content.Context;

import com.ut.mini.core.UTMCDevice;

class NetWorkStatusCheckerRunnable implements Runnable {
	private Context context;
	
	public NetWorkStatusCheckerRunnable setContext(Context context) {
		this.context = context;
		return this;
	}

	@Override
	public void run() {
		// Does nothing until setContext supplies a context.
		if(context!=null) {
			UTMCDevice.updateNetworkStatus(context);
		}
		
	}
	
	
}
