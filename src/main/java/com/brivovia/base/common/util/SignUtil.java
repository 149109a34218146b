/*
 * Builds an MD5 signature from the caller, the key-sorted parameters and a key.
 */
package com.brivovia.base.common.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {


	public static String computeSign(String caller, String key,
			Map<String, Object> params) {
		// Caller and key must be non-empty, or an IllegalArgumentException is thrown.
		if (TextUtils.isEmpty(caller) || TextUtils.isEmpty(key)) {
			throw new IllegalArgumentException(
					"the caller and key must not be empty");
		}
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			if (!params.isEmpty()) {
				Map<String, String> _params = new HashMap<String, String>();
				_params = MapUtil.valueToStringSp(params);
				// sorted by key
				Map<String, String> tMap = new TreeMap<String, String>(
						_params);
				// Example: caller "c", params {b=2, a=1}, key "k" give "ca=1b=2k" before hashing;
				// null-valued params are left out.
				for (Map.Entry<String, String> entry : tMap.entrySet()) {
					sb.append(entry.getKey()).append('=').append(entry.getValue());
				}
			}
		}
		String str = caller + sb.toString() + key;
		return Md5Util.MD5(str).toLowerCase();

	}
}
