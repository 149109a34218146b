/*
 * Per-user store over a SharedPreferences file named from the current user's id. It offers helpers
 * for JSON arrays saved as strings and for int counters, and every write calls commit. reset drops
 * the shared instance, so the next getInstance opens the file for whoever is the current user at
 * that point.
 */
package com.rallano.kk.common.cache2;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallano.kk.app.GongHuiApplication;

import org.json.JSONArray;
import org.json.JSONException;

public class PreferenceStore {

	private static PreferenceStore instance;

	private SharedPreferences prefs;

	private PreferenceStore() {
		GongHuiApplication app = GongHuiApplication.getInstance();
		prefs = app.getSharedPreferences("KKStore_" + app.getCurrentUser().userId,
				Context.MODE_PRIVATE);
	}

	public static PreferenceStore getInstance() {
		if (instance == null) {
			synchronized (PreferenceStore.class) {
				if (instance == null) {
					instance = new PreferenceStore();
				}
			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	public SharedPreferences getPreferences() {
		return prefs;
	}

	/**
	 * Returns null both when the key is missing and when the stored text does not parse as a JSON
	 * array.
	 */
	public JSONArray getJSONArray(String key) {
		String str = prefs.getString(key, null);
		if (str != null) {
			try {
				return new JSONArray(str);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void putJSONArray(String key, JSONArray array) {
		if (array != null) {
			prefs.edit().putString(key, array.toString()).commit();
		}
	}

	/**
	 * Puts the newest entries first: stored items are appended to the passed array, which is
	 * changed in place, and the result is cut to limit. For example, stored [a, b] with array [c]
	 * and limit 2 gives [c, a, b], then saves and returns [c, a].
	 */
	public JSONArray appendJSONArray(String key, JSONArray array, int limit) {

		JSONArray presets = getJSONArray(key);

		if (array != null) {
			if (presets != null && presets.length() > 0) {
				for (int i = 0; i < presets.length(); i++) {
					array.put(presets.opt(i));
				}
				presets = array;
			} else {
				presets = array;
			}
		}

		if (presets != null) {
			// keep only the first limit entries; -1 means no limit
			if (limit != -1 && presets.length() > limit) {
				JSONArray ret = new JSONArray();
				for (int i = 0; i < limit; i++) {
					ret.put(presets.opt(i));
				}
				prefs.edit().putString(key, ret.toString()).commit();
				return ret;
			}
			prefs.edit().putString(key, presets.toString()).commit();
		}
		return presets;
	}

	/**
	 * A missing key counts as 0, so the first addInt(key, 3) stores and returns 3.
	 */
	public int addInt(String key, int addVal) {
		int val = prefs.getInt(key, 0) + addVal;
		prefs.edit().putInt(key, val).commit();
		return val;
	}

	public void putInt(String key, int val) {
		prefs.edit().putInt(key, val).commit();
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	/**
	 * Returns the value from before the removal, or 0 when the key was absent.
	 */
	public int removeInt(String key) {
		int result = prefs.getInt(key, 0);
		prefs.edit().remove(key).commit();
		return result;
	}

	/**
	 * A null or empty value leaves the key removed, and the passed value is returned either way.
	 * An unparsable stored string stays in place when value is empty.
	 */
	public JSONArray replaceJSONArray(String key, JSONArray value) {

		JSONArray array = getJSONArray(key);
		if (array != null) {
			prefs.edit().remove(key).commit();
		}
		if (value != null && value.length() > 0) {
			prefs.edit().putString(key, value.toString()).commit();
		}
		return value;
	}
}
