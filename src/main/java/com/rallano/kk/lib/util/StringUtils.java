/*
 * String helpers: a reusable per-thread StringBuilder and a compact count formatter.
 */
package com.rallano.kk.lib.util;

import java.math.BigDecimal;

public class StringUtils {

	@SuppressWarnings("rawtypes")
	private static ThreadLocal threadLocalBuilder;

	@SuppressWarnings("unchecked")
	public static StringBuilder obtainStringBuilder() {
		if (threadLocalBuilder == null) {
			threadLocalBuilder = new ThreadLocal<Object>();
		}

		StringBuilder builder = (StringBuilder) threadLocalBuilder.get();
		if (builder == null) {
			builder = new StringBuilder();
			threadLocalBuilder.set(builder);
		}

		// Clearing happens on every obtain, so a caller must finish with the builder before the
		// next obtain on the same thread.
		builder.delete(0, builder.length());
		return builder;
	}

	public static String formatCount(int count) {
		// Counts above 10000 are divided by 10000, rounded up to one decimal and given the 万
		// suffix. For example, 12345 gives 1.3万, while exactly 10000 stays 10000.
		return count > 10000 ? new BigDecimal(count).divide(
				new BigDecimal(10000), 1, BigDecimal.ROUND_CEILING)
				.toString() + "万" : String.valueOf(count);
	}
}
