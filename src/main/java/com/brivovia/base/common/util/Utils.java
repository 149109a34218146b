package com.brivovia.base.common.util;

public class Utils {
	private Utils() {
	}

	public static void asserts(boolean expr, String message) {
		if (!expr) {
			throw new AssertionError(message);
		}
	}

	/**
	 * Simlified version of Preconditions in Guava. Throws IllegalArgumentException if
	 * the passed-in object is null. Otherwise, returns the passed-in object.
	 */
	public static <T> T notNull(T object, String message) {
		if (object == null) {
			throw new IllegalArgumentException(message + " should not be null!");
		}
		return object;
	}
}
