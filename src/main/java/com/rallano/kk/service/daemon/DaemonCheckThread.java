package com.rallano.kk.service.daemon;

import android.os.Handler;
import android.os.HandlerThread;

import com.rallano.kk.lib.log.Logger;

class DaemonCheckThread extends HandlerThread {
	
	final BackgroundService service;
	Handler handler;

	public DaemonCheckThread(BackgroundService service, String name) {
		super(name);
		this.service = service;
	}
	
	@Override
	public void run() {
		super.run();
	}
	
	public void scheduleCheck() {
		if(handler == null) {
			handler = new Handler(getLooper(), new DaemonCheckCallback(this));
		}
		handler.sendEmptyMessage(100);
        Logger.verbose("start interval task");
	}
}
