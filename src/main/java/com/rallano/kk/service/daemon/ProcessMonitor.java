package com.rallano.kk.service.daemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 进程监测: a repeating alarm wakes BackgroundService with the ACTIVE action, which starts the
 * polling and game launch services again if the process was killed.
 */
public class ProcessMonitor {

	private static final long CHECK_INTERVAL_MS = 5 * 60 * 1000L;

	public static void start(Context context) {
		Intent intent = new Intent(context, BackgroundService.class);
		intent.setAction("com.rallano.kk.action.ACTIVE");
		PendingIntent operation = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The same request code and intent replace an alarm set by an earlier start.
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + CHECK_INTERVAL_MS, CHECK_INTERVAL_MS, operation);
	}
}
