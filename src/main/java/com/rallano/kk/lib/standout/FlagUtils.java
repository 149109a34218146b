package com.rallano.kk.lib.standout;

/**
 * Bit flag helpers for window flags.
 */
public class FlagUtils {

	public static boolean isSet(int flags, int flag) {
		return (flags & flag) == flag;
	}
}
