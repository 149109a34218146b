/*
 * Runs behind each online start of MessagePollService. After waiting for a network, it tells
 * CoreApi whether the app counts as in the background, then polls one poller or all of them. In
 * the background, with no forced refresh and no visible float window, a logged-in user gets
 * CoreApi.resumeFor and possibly a rescheduled alarm, while a logged-out user has online polling
 * cancelled. pollOne applies the same pending and interval checks as OfflinePollTask.
 */
package com.rallano.kk.service.poll;

import android.os.SystemClock;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.network.NetworkType;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.core.CoreApi;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.service.floatwindow.FloatWindowService;

import java.util.Calendar;
import java.util.Random;

class OnlinePollTask implements Runnable {
	final MessagePollService service;
	final boolean refresh;
	final int pollerId;

	OnlinePollTask(MessagePollService service, int pollerId, boolean refresh) {
		this.service = service;
		this.pollerId = pollerId;
		this.refresh = refresh;
	}

	@Override
	public void run() {
		try {
			WakeLockManager.acquire();
			MessagePollService msgService = service;
            if (NetworkUtils.getNetworkType(msgService) == NetworkType.UNAVAILABLE) {
			    // wait up to 8 seconds for the network to come back
			    for (int timeout = 8000; timeout > 0 && NetworkUtils.getNetworkType(msgService) == NetworkType.UNAVAILABLE; timeout -= 1000) {
				    SystemClock.sleep(1000);
			    }
                if (NetworkUtils.getNetworkType(msgService) == NetworkType.UNAVAILABLE) {
                    // Only a specific poller is told to finish; with id 0 or -1 the lookup returns
                    // null and nothing is told.
                    PollTask poller = (PollTask) service.pollers.get(pollerId);
                    if (poller != null)
                        poller.finish();
                    return;
                }
            }
			// A forced refresh, a foreground app or a visible float window each lead to
			// setBackground(false).
			if (!refresh && !GongHuiApplication.isForeground() && !FloatWindowService.hasVisibleWindows()) {
				// service.user was set by onStartCommand before this task was queued.
				boolean loggedIn = service.user.loggedIn;
				if (!loggedIn) {
					MessagePollService.cancelOnlinePolling(service);
					CoreApi.setBackground(true);
				} else {
					Logger.debug(">>>>>>>>>>>>>>> calling [KKNative] resumeFor(%d)", 30000);
					CoreApi.resumeFor(30000);
					scheduleNextWakeup();
				}
			} else {
				CoreApi.setBackground(false);
			}
			// Reached in every branch past the network wait, including the logged-out background
			// branch.
			pollAll();
		} finally {
			WakeLockManager.release();
		}
	}

	private void pollAll() {
		// A positive id polls only that poller, passing the refresh flag. Otherwise every poller
		// is polled with false, so each must be due.
		if (pollerId > 0)
			pollOne(pollerId, refresh);
		else {
			for (int i = 0; i < service.pollers.size(); i++)
				pollOne(service.pollers.keyAt(i), false);
		}
	}

	private void scheduleNextWakeup() {
		// When isFlagEightOn is true and the time five minutes ahead falls between 00:00 and
		// 07:59, the online alarm is moved to 08:00 plus a random 0 to 29 minutes and 0 to 59
		// seconds, repeating every 5 minutes. For example, at 23:58 the time ahead is 00:03 the
		// next day, so the start becomes something like 08:17:42 that day. Outside those hours
		// nothing changes.
		if (service.user.isFlagEightOn()) {
			long currentTime = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTime + 300000L);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour >= 0 && hour < 8) {
                Random random = new Random();
                calendar.set(Calendar.HOUR_OF_DAY, 8);
                calendar.set(Calendar.MINUTE, random.nextInt(30));
                calendar.set(Calendar.SECOND, random.nextInt(60));
                MessagePollService.scheduleOnlinePolling(service, calendar.getTimeInMillis(), 300000, false);
            }
		} else if (!service.user.loggedIn) {
			MessagePollService.cancelOnlinePolling(service);
		}
	}

	private void pollOne(int i, boolean flag) {
		PollTask poller = (PollTask)service.pollers.get(i);
		if (poller != null) {
			// Skipped while a request is still in flight, or when not forced and not yet due;
			// StatusPoller reacts to finish with an event.
			if (poller.isPending() || !flag && !isDue(poller))
				poller.finish();
			else {
				// Stamped before poll, so the interval counts from the start of this request.
				poller.setLastPollTime(System.currentTimeMillis());
				poller.poll(flag);
			}
		}
	}

	/**
	 * Compares elapsed wall-clock time with the poller's interval; a poller with last poll time 0
	 * is due at once.
	 */
	private boolean isDue(PollTask poller) {
		long currentTime = System.currentTimeMillis();
		long lastPollTime = poller.getLastPollTime();
		return currentTime - lastPollTime >= poller.getInterval();
	}
}
