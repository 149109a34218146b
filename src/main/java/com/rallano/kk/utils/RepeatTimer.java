/*
 * Base for a timer driven by a Handler. The first constructor argument sets initialCount and
 * remainingCount, and the second sets the delay in milliseconds. start calls onFinish at once when
 * remainingCount is 0 or less; otherwise it queues message 1, which cancel removes.
 */
package com.rallano.kk.utils;

import android.os.Handler;

public abstract class RepeatTimer {

	final long intervalMillis;
	long remainingCount;
	long initialCount;

	private Handler handler = new CountdownHandler(this);

	public RepeatTimer( long countDownInterval, long interval ) {
		this.initialCount = countDownInterval;
		this.intervalMillis = interval;
		this.remainingCount = countDownInterval;
	}

	public final void cancel() {
		handler.removeMessages(1);
	}

	public final synchronized RepeatTimer start() {
		if (remainingCount <= 0) {
			onFinish();
		} else {
			handler.sendMessageDelayed(handler.obtainMessage(1), intervalMillis);
		}
		return this;
	}

	public abstract void onTick( long remaining, int delayedCount);

	public abstract void onFinish();

}
