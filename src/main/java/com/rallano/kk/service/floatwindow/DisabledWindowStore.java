/*
 * Keeps two persisted sets of window codes: the disabled set in the default shared preferences,
 * and the unlogin-mode set in its own private preferences file. Both use the same key. Each call
 * reads the whole set, changes it, and writes it all back with a synchronous commit. Above
 * Honeycomb the set is stored as a string set; on Honeycomb and below it is flattened into one
 * '|'-separated string.
 */
package com.rallano.kk.service.floatwindow;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DisabledWindowStore {
	public static boolean removeDisabledWindow(Context context, String windowCode) {
		Set disabledSet = getDisabledSet(context);
		// Writes back only when the code was present, so removing an absent code costs no commit.
		boolean wasDisabled = disabledSet.remove(windowCode);
		if(wasDisabled) {
			saveDisabledSet(context, disabledSet);
		}
		return wasDisabled;
	}
	
	public static boolean isWindowDisabled(Context context, String windowCode) {
		Set disabledSet = getDisabledSet(context);
		return disabledSet.contains(windowCode);
	}
	
	public static void addDisabledWindow(Context context, String windowCode) {
		Set disabledSet = getDisabledSet(context);
		// A duplicate add leaves the set unchanged but still commits it.
		disabledSet.add(windowCode);
		saveDisabledSet(context, disabledSet);
	}

	private static final String PREF_NAME_UNLOGIN_MODE = "pref_unlogin_mode"; 
	public static void clearUnloginSet(Context context) {
		Set disabledSet = getPrefSet(context, PREF_NAME_UNLOGIN_MODE);
		// Saves an empty set, which on the legacy path is stored as a null string.
		disabledSet.clear();
		saveSet(context, PREF_NAME_UNLOGIN_MODE, disabledSet);
	}
	
	public static boolean isUnloginMode(Context context, String windowCode) {
		Set disabledSet = getPrefSet(context, PREF_NAME_UNLOGIN_MODE);
		return disabledSet.contains(windowCode);
	}
	
	public static void addUnloginMode(Context context, String windowCode) {
		Set disabledSet = getPrefSet(context, PREF_NAME_UNLOGIN_MODE);
		disabledSet.add(windowCode);
		saveSet(context, PREF_NAME_UNLOGIN_MODE, disabledSet);
	}
	
	public static Set getDisabledSet(Context context) {
		return getPrefSet(context, null);
	}
	
	public static Set getPrefSet(Context context, String prefName) {
		SharedPreferences preferences;
		// A null name selects the default preferences; any other name opens that private file.
		if(prefName != null) {
			preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		} else {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		Set pref;
		// The test is strictly greater, so Honeycomb itself takes the legacy string path.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
			pref = readStringSet(preferences);
		else
			pref = readLegacySet(preferences);
		
		// Callers never get null: a missing entry becomes a new empty set.
		return pref == null ? new HashSet() : pref;
	}
	
	public static void saveDisabledSet(Context context, Set disabledSet) {
		saveSet(context, null, disabledSet);
	}

	public static void saveSet(Context context, String prefName, Set set) {
		SharedPreferences preferences;
		if(prefName != null) {
			preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		} else {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
			writeStringSet(preferences, set);
		else
			writeLegacySet(preferences, set);
	}

	private static final String PREF_KEY_GAME_FLOAT_WINDOW_DISABLE_LIST = "pref_key_game_float_window_disable_list";

	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	private static Set readStringSet(SharedPreferences preferences) {
		return preferences.getStringSet(PREF_KEY_GAME_FLOAT_WINDOW_DISABLE_LIST, null);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	private static void writeStringSet(SharedPreferences preferences, Set disabledSet) {
		preferences.edit().putStringSet(PREF_KEY_GAME_FLOAT_WINDOW_DISABLE_LIST, disabledSet).commit();
	}
	
	private static Set readLegacySet(SharedPreferences preferences) {
		Set disabledSet;
		String pref = preferences.getString(PREF_KEY_GAME_FLOAT_WINDOW_DISABLE_LIST, null);
		// A stored value without '|' counts as no set. The writer appends '|' after every code, so
		// a single code such as "a|" still passes.
		if(pref != null && pref.contains("|")) {
			disabledSet = new HashSet();
			String splits[] = pref.split("\\|");
			for (String split : splits) {
				// Skips the empty piece that a leading or doubled '|' would produce; split already
				// drops the trailing one.
				if(split != null && split.length() > 0) {
					disabledSet.add(split);
				}
			}
		} else {
			disabledSet = null;
		}
		return disabledSet;
	}
	
	private static void writeLegacySet(SharedPreferences preferences, Set disabledSet) {
		// An empty set is stored as null, which the reader turns back into an empty set.
		if(disabledSet == null || disabledSet.isEmpty()) {
			preferences.edit().putString(PREF_KEY_GAME_FLOAT_WINDOW_DISABLE_LIST, null).commit();
			return;
		}
		
		StringBuilder buffer = new StringBuilder();
		Iterator disabledSetElements = disabledSet.iterator();
		while(disabledSetElements.hasNext()) {
			String windowCode = (String) disabledSetElements.next();
			// A code containing '|' would come back as several codes when read.
			buffer.append(windowCode).append("|");
		}
		preferences.edit().putString(PREF_KEY_GAME_FLOAT_WINDOW_DISABLE_LIST, buffer.toString()).commit();
	}

}
