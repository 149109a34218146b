/*
 * Wraps android.util.Log. Error logging is gated by the static IS_LOG_ERROR flag. Debug logging is
 * gated by an IS_DEBUG boolean stored in the "BaseSDK" shared preferences, which is read again on
 * every debug call.
 */
package com.brivovia.base.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Logger {
	public static boolean IS_LOG_ERROR = true;

	// 设置debug日志是否打印
	public static void setIsLogDebug(Context context, Boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("BaseSDK",
				Context.MODE_MULTI_PROCESS).edit();
		editor.putBoolean("IS_DEBUG", value);
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}

	public static boolean getIsLogDebug(Context context) {
		if (context != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("BaseSDK",
							Context.MODE_MULTI_PROCESS);
			return sharedPreferences.getBoolean(
					"IS_DEBUG", false);
		}
		// A null context turns debug logging off.
		return false;
	}

	public static void error(String tag, String msg, Object... args) {

		if (IS_LOG_ERROR) {
			Log.e(tag, format(msg, args));
		}
	}

	public static void error(String tag, Throwable throwable, String msg,
			Object... args) {

		if (IS_LOG_ERROR) {
			Log.e(tag, format(msg, args), throwable);
		}
	}

	public static void debug(Context context, String tag, String msg,
			Object... args) {
		if (getIsLogDebug(context)){
			Log.d(tag, format(msg, args));
		}
	}

	private static String format(String msg, Object... args) {
		try {
			// Formatting only happens when args are given; a format exception is swallowed and the
			// raw template is logged.
			if (args != null && args.length > 0) {
				msg = String.format(msg, args);
			}
		} catch (Exception e) {

		}
		return msg;

	}

}
