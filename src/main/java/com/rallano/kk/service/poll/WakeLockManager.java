/*
 * Keeps the CPU and Wi-Fi awake while the screen is off, using one partial wake lock and one Wi-Fi
 * lock held in static fields. init must run before acquire, because acquire reads the powerManager
 * and handler that init sets. Each acquire takes both locks once and posts a single delayed
 * ReleaseTask on the handler. release drops one reference of each lock, and once neither lock is
 * held the pending task is cancelled. All state is static, so every caller shares the same locks
 * and count.
 */
package com.rallano.kk.service.poll;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;

public class WakeLockManager {
	/**
	 * Counts acquires and is capped at 10. It is set straight to 10 when acquiring is rejected,
	 * which blocks further acquire calls until the count drops.
	 */
	private static int holdCount = 0;
	private static PowerManager.WakeLock wakeLock;
	private static WifiManager.WifiLock wifiLock;
	private static PowerManager powerManager;
	private static Handler handler;
	
	private static Runnable releaseTask = new ReleaseTask();
	private static Runnable scheduledRelease;
	
	public static void init(Context context, Handler h) {
		// Only the first call builds the locks; later calls keep the first handler.
		if (wakeLock == null || wifiLock == null) {
			powerManager = (PowerManager) context.getSystemService(
					Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK, context.getPackageName());
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, context.getPackageName());
			handler = h;
		}
	}
	
	public static synchronized void acquire() {
		// Nothing is acquired while the screen is on or once 10 holds are counted.
		if (!powerManager.isScreenOn() && holdCount < 10) {
			holdCount++;
			try {
				if (wakeLock != null) {
					wakeLock.acquire();
				}
				if (wifiLock != null) {
					wifiLock.acquire();
				}
			} catch (UnsupportedOperationException e) {
				holdCount = 10;
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//延迟释放，以防调用方忘记调用release()方法，导致系统一直保持在非休眠状态
			//30秒后，释放所有wklock
			if (scheduledRelease == null) {
				// Only one safety release is pending at a time; releaseLocks clears it once both
				// locks are free.
				scheduledRelease = releaseTask;
				handler.postDelayed(scheduledRelease, 30000);
			}
		}
	}
	
	public static void release() {
		releaseLocks(false);
	}
	
	public static synchronized void releaseLocks(boolean lowLevelCall) {
		try {
			holdCount--;
			int stillHeldCount = 0;
			if (wakeLock != null) {
				// A normal release drops one reference, so a lock acquired twice stays held after
				// one release.
				if (!lowLevelCall) {
					if (wakeLock.isHeld()) {
						wakeLock.release();
					}
				} else {
					//DESIGN: lowLevelCall时，把所有当前一直持有的wakelock全部释放，无论其总共获取
					//了几次，目前只有在release task的最后会调用lowlevelcall
					while (wakeLock.isHeld()) {
						wakeLock.release();
					}
				}
				// Counts a lock that is still held, for example after two acquires and one normal
				// release.
				if (wakeLock.isHeld()) stillHeldCount++;
			}
			if (wifiLock != null) {
				if (!lowLevelCall) {
					if (wifiLock.isHeld()) {
						wifiLock.release();
					}
				} else {
					while (wifiLock.isHeld()) {
						wifiLock.release();
					}
				}
				// create_wifi_lock 是一个引用计数 , 如果被引用了n次，release也要调用n次才能释放
				if (wifiLock.isHeld()) stillHeldCount++;
			}
			// The counter is reset and the pending 30-second task cancelled only when both locks
			// are free; otherwise that task still runs.
			if (stillHeldCount == 0) {
				holdCount = 0;
				if (scheduledRelease != null) {
					handler.removeCallbacks(scheduledRelease);
					scheduledRelease = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
