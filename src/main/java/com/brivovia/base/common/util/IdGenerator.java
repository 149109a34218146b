/*
 * Produces numeric ids from the current time in milliseconds combined with a shared counter that
 * cycles from 1 to 9999.
 */
package com.brivovia.base.common.util;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
	public static AtomicInteger mCacheInt = new AtomicInteger(1);

	public static Long getBigIntId() {
		// current millis followed by a four-digit counter
		Long bigInt = System.currentTimeMillis();
		Integer cacheInt = mCacheInt.getAndIncrement();
		if (mCacheInt.get() > 9999) {
			mCacheInt.set(1);
		}
		// Example: millis 1000 and counter 5 give 1000 * 10000 + 5 = 10000005.
		return bigInt * 10000 + cacheInt;
	}

	public static int getIntId() {
		Long bigInt = System.currentTimeMillis();
		Integer cacheInt = mCacheInt.getAndIncrement();
		if (mCacheInt.get() > 9999) {
			mCacheInt.set(1);
		}
		// Here millis are divided by 10000, cast to int, and the counter is added.
		return (int) (bigInt / 10000L) + cacheInt;
	}
}
