package com.rallano.kk.service.daemon;

import android.os.Handler;
import android.os.Message;

import com.rallano.kk.lib.log.Logger;

class DaemonCheckCallback implements Handler.Callback {
	
	final DaemonCheckThread thread;
	
	DaemonCheckCallback(DaemonCheckThread thread) {
		this.thread = thread;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean own = false;
		switch (msg.what) {
		case 100: // schedule alive check
			thread.service.aliveState = -1;
			Message remote = Message.obtain(null, 3);
			thread.service.sendToClient(remote);
			thread.handler.sendEmptyMessageDelayed(101, 1000L);
			own = true;
            Logger.verbose("sent remote message then wait for response");
			break;

		case 101: // check for reply
			if(thread.service.aliveState == -1) {
				// 拉起目标服务
				thread.service.launchTargetService("background");
				own = true;
                Logger.verbose("restart target service");
			}
			thread.handler.sendEmptyMessageDelayed(100, 600000L);
			own = true;
            Logger.verbose("delay for next check");
			break;
		}
		return own;
	}

}
