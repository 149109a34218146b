package com.rallano.kk.service.daemon;

import android.os.Handler;
import android.os.Message;

import com.rallano.kk.lib.log.Logger;

class DaemonServiceHandler extends Handler {

	final BackgroundService service;
	
	DaemonServiceHandler(BackgroundService service) {
		super();
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // register
			Logger.verbose("service register");
			service.clientMessenger = msg.replyTo;
			service.startCheckThread();
			break;
			
		case 2: // unregister
			Logger.verbose("service unregister");
			service.clientMessenger = null;
			service.stopCheckThread();
			break;
			
		case 4: // alive reply
			service.aliveState = 1;
			Logger.verbose("receive alive message");
			break;

		default:
			break;
		}
	}
}
