package com.rallano.kk.pages.video.biz;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

/**
 * Recording state shared by RecordService and its timer: the recorded time, the screen
 * orientation, and whether a recording runs, kept in the preferences.
 */
public class RecordHelper {

	private static long recordTimeMs;
	private static int orientation = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * A new recording starts from zero.
	 */
	public static synchronized void init() {
		recordTimeMs = 0;
	}

	static synchronized void addRecordTime(long ms) {
		recordTimeMs += ms;
	}

	public static void updateState(Context context, boolean recording) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("pref_key_video_recording", recording).commit();
	}

	public static void onOrientationChanged(Context context) {
		orientation = context.getResources().getConfiguration().orientation;
	}

	/**
	 * Saves the orientation that the recording now follows.
	 */
	public static void refreshLayout(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt("pref_key_video_record_orientation", orientation).commit();
	}
}
