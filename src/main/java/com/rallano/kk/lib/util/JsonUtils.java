package com.rallano.kk.lib.util;

import com.rallano.kk.lib.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/** return the long which correspond to key, if the key is not exsit return 0 **/
	public static long getLong(JSONObject jsonObject, String key) {
		return getLong(jsonObject, key, 0l);
	}

	/**
	 * return the long which correspond to key, if the key is not exsit or not
	 * correct type return default value
	 **/
	public static long getLong(JSONObject jsonObject, String key,
			long defaultValue) {
		return jsonObject.optLong(key, defaultValue);
	}

	public static String getString(JSONObject jsonObject, String key) {
		return getString(jsonObject, key, null);
	}

	public static String getString(JSONObject jsonObject, String key,
			String defaultValue) {
		String value = defaultValue;
		try {
			if (jsonObject != null && jsonObject.has(key)) {
				value = jsonObject.getString(key);
			}
		} catch (JSONException e) {
			Logger.warn(e.toString());
		}

		return value;
	}

	public static void putString(JSONObject jsonObject, String key, String value) {
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			Logger.warn(e.toString());
		}
	}

	public static void putItem(JSONArray jsonArray, int index, Object value) {
		if (jsonArray != null && index >= 0) {
			try {
				jsonArray.put(index, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isValidJson(String jsonString) {
		boolean isValidJson = false;

		if (jsonString != null && !jsonString.isEmpty()) {
			try {
				JSONObject json = new JSONObject(jsonString);
				isValidJson = true;
			} catch (JSONException e) {
				// not a JSON object
			}
		}

		return isValidJson;
	}
}
