/*
 * Orders UsageStats by last time used, newest first, because the arguments to Long.compare are
 * swapped. Sorting with it puts the most recent entry at index 0.
 */
package com.rallano.kk.utils;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.os.Build;

import java.util.Comparator;

final class UsageStatsComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareLastTimeUsed((UsageStats)lhs, (UsageStats)rhs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public int compareLastTimeUsed(UsageStats lhs, UsageStats rhs) {
		return Long.compare(rhs.getLastTimeUsed(), lhs.getLastTimeUsed());
	}
}
