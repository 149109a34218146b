/*
 * Stand-in for the screen-recorder library's logger com.rallano.srecorder.log.Logger2, which is
 * not in the files. Only the members the app calls; lines go to android.util.Log.
 */
package com.rallano.srecorder.log;

import android.util.Log;

public class Logger2 {

	private static final String TAG = "SRecorder";

	public static void log(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void log(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}
}
