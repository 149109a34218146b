package com.rallano.kk.service.daemon;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.service.uninstall.events.ScreenEventHandler;

/**
 * 后台守护服务
 */
public class BackgroundService extends Service {
	
	int aliveState = -1;
	Messenger clientMessenger;
	final Messenger messenger = new Messenger(new DaemonServiceHandler(this));
	private DaemonCheckThread checkThread;
	
	final void startCheckThread() {
		checkThread = new DaemonCheckThread(this, "BackgroundServiceThread");
		checkThread.start();
		checkThread.scheduleCheck();
	}
	
	final void stopCheckThread() {
		if(checkThread != null && checkThread.isAlive()) {
			checkThread.quit();
		}
	}
	
	void launchTargetService(String type) {
		ScreenEventHandler.startPollingService(getApplicationContext());
		Intent launcher = new Intent("com.rallano.kk.action.Game_Launch");
		launcher.setPackage(getPackageName());
		launcher.putExtra("extra_stat_refer", type);
		startService(launcher);
	}
	
	void sendToClient(Message msg) {
		if(clientMessenger != null) {
			try {
				clientMessenger.send(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    public void onCreate() {
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			startForeground(BackgroundService.class.hashCode(), new Notification());    
		}
		Logger.verbose("service started");
    }

    public IBinder onBind(Intent i) {
        return messenger.getBinder();
    }

    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {

    	if(intent != null) {
			String action = intent.getAction();
			if("com.rallano.kk.action.ACTIVE".equals(action)) {
				Logger.verbose("active foreground immediately");
				// 立即拉起
				launchTargetService("native");
			}
    	}
	    return Service.START_STICKY;
    }
}
