package com.rallano.kk.service.daemon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * 守护连接
 */
public class DaemonConnection implements ServiceConnection {
	
	private static DaemonConnection instance = null;
	
	private boolean connected;
	private Context context = null;
	private Messenger serviceMessenger = null;
	final Messenger clientMessenger = new Messenger(new DaemonClientHandler(this));
	
	public static DaemonConnection getInstance(Context context) {
		if(instance == null) {
			synchronized (DaemonConnection.class) {
				if(instance == null) {
					instance = new DaemonConnection(context);
				}
			}
		}
		return instance;
	}
	
	private DaemonConnection(Context context) {
		this.context = context;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

		serviceMessenger = new Messenger(service);
		
		connected = true;
		
		Message msg = Message.obtain(null, 1);
		msg.replyTo = clientMessenger;
		
		sendMessage(msg);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		serviceMessenger = null;
	}
	
	public void start() {
		
		Intent service = new Intent(context, BackgroundService.class);
		context.startService(service);
		
		bindBackgroundService();
	}
	
	private void bindBackgroundService() {
		
        Intent service = new Intent(context, BackgroundService.class);
        context.bindService(service, this, Context.BIND_AUTO_CREATE);
	}
	
	void sendMessage(Message msg) {
		if(serviceMessenger != null) {
			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
