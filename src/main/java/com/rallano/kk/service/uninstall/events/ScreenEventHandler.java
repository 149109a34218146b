package com.rallano.kk.service.uninstall.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.rallano.kk.service.poll.MessagePollService;

/**
 * Starts the message polling service again whenever the screen comes on or is unlocked.
 */
public class ScreenEventHandler extends BroadcastReceiver {

	public ScreenEventHandler(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		startPollingService(context);
	}

	/**
	 * A start without action or extras polls every poller for a logged-in user.
	 */
	public static void startPollingService(Context context) {
		context.startService(new Intent(context, MessagePollService.class));
	}
}
