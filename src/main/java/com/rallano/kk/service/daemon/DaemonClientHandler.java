package com.rallano.kk.service.daemon;

import android.os.Handler;
import android.os.Message;

class DaemonClientHandler extends Handler {

	final DaemonConnection owner;

	DaemonClientHandler(DaemonConnection owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		msg.getData().setClassLoader(getClass().getClassLoader());
		switch (msg.what) {

		case 3: // alive check, reply at once
			Message reply = Message.obtain(null, 4);
			msg.replyTo = owner.clientMessenger;
			owner.sendMessage(reply);
			break;

		default:
			break;
		}

		super.handleMessage(msg);
	}

}
