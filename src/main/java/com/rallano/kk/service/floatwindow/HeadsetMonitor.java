package com.rallano.kk.service.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.rallano.kk.app.GongHuiApplication;

/**
 * Follows wired headset plug events between startListening and stopListening and passes them to
 * one listener.
 */
public class HeadsetMonitor extends BroadcastReceiver {

	private static HeadsetMonitor instance;

	private final Context context;
	private HeadsetListener listener;
	private boolean listening;

	private HeadsetMonitor(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized HeadsetMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new HeadsetMonitor(context);
		}
		return instance;
	}

	public static boolean isHeadsetPlugged() {
		AudioManager audioManager = (AudioManager) GongHuiApplication.getInstance()
				.getSystemService(Context.AUDIO_SERVICE);
		return audioManager != null && audioManager.isWiredHeadsetOn();
	}

	public HeadsetMonitor setListener(HeadsetListener listener) {
		this.listener = listener;
		return this;
	}

	public synchronized void startListening() {
		if (!listening) {
			context.registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
			listening = true;
		}
	}

	public synchronized void stopListening() {
		if (listening) {
			context.unregisterReceiver(this);
			listening = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The sticky broadcast delivered on registering tells the current state, not a change.
		if (isInitialStickyBroadcast()) {
			return;
		}
		if (listener != null) {
			listener.onHeadsetIn(intent.getIntExtra("state", 0) == 1);
		}
	}
}
