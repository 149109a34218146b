/*
 * Keeps a screen-recording session alive as a foreground service. Creating it sets the shared
 * recording flag, initialises RecordHelper and subscribes to recording-status events. Starting or
 * binding schedules a repeating timer task and posts a foreground notification. A status event of
 * 0 clears the flag and stops the service, and 2 sets it again. Destruction reports the stopped
 * state to RecordHelper, cancels the timer and unsubscribes, while isRecording exposes the static
 * flag to the package.
 */
package com.rallano.kk.pages.video.biz;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;

import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.lib.log.Logger;

import java.util.Timer;

public class RecordService extends Service implements EventListener{

	/**
	 * Created lazily by startTimer; null means nothing is scheduled, so repeated starts or binds
	 * never stack a second timer.
	 */
	private Timer timer;
	Handler handler = new Handler();
	/**
	 * Static, so the value outlives any single service instance and stays readable after
	 * onDestroy; onCreate sets it back to true.
	 */
	private static boolean recording = true;
	@Override
	public IBinder onBind(Intent intent) {
		startTimer(intent);
		// An empty notification is enough to keep the service in the foreground
		Notification foregroundNotify = new Notification();
		foregroundNotify.contentView = null;
		// Notification ID 1 is also used in onStartCommand, so a later call replaces this
		// notification instead of adding another.
		startForeground(1, foregroundNotify);
		Logger.log("RecorderService");
		// Binding clients get no interface back, but binding still starts the timer and the
		// foreground state above.
		return null;
	}

	@Override
	public void onCreate() {
		Logger.log("RecorderService");
		super.onCreate();
		recording = true;
		RecordHelper.init();
		EventBus.getInstance().register(EventType.MESSAGE_VIDEO_RECODE_STATUS_CHANGE, this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log("RecorderService");
		startTimer(intent);
		super.onStartCommand(intent, flags, startId);
		Notification foregroundNotify = new Notification();
		foregroundNotify.contentView = null;
		startForeground(1, foregroundNotify);
		// If the system kills the process, the service is not recreated until something starts it
		// again.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log("RecorderService");
		RecordHelper.updateState(getApplicationContext(), false);
		stopForeground(true);
		// The timer is still null if the service was created but never started or bound.
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		handler = null;
		EventBus.getInstance().unregister(EventType.MESSAGE_VIDEO_RECODE_STATUS_CHANGE, this);
	}

	private void stopRecordingService() {
		stopForeground(true);
		// stopSelf leads to onDestroy, which performs the state update and cleanup.
		stopSelf();
	}

	private void startTimer(Intent intent) {
		if(timer == null){
			timer = new Timer();
			// Runs RecordTimerTask at once, then every 500 ms on the Timer's own background
			// thread.
			timer.scheduleAtFixedRate(new RecordTimerTask(this), 0, 500);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Logger.log("RecorderService", "orientatio : ORIENTATION_LANDSCAPE");
		} else {
			Logger.log("RecorderService", "orientatio : ORIENTATION_PORTRAIT");
		}
		RecordHelper.onOrientationChanged(getApplicationContext());
		RecordHelper.refreshLayout(getApplicationContext());
	}
	static boolean isRecording(){
		return recording;
	}

	@Override
	public void onEvent(Event msg) {
		switch(msg.type){
		case MESSAGE_VIDEO_RECODE_STATUS_CHANGE:
			if(msg.data instanceof Integer){
				switch((Integer)msg.data){
				// Only 0 and 2 act; any other integer, or data that is not an Integer, leaves the
				// flag and the service as they are.
				case 0:
					recording = false;
					stopRecordingService();
					break;
				case 2:
					recording = true;
					break;
				}
			}
			break;
		}
		
	}
}
