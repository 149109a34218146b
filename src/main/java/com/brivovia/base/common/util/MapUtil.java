/*
 * Provides map and reflection helpers: converting map values to strings, finding a getter by field
 * name, and turning an object into a map by calling its declared get-prefixed methods.
 */
package com.brivovia.base.common.util;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MapUtil {
	
	public static Map<String, String> valueToStringSp(
			Map<String, Object> fields) {
		Map<String, String> _fields = new HashMap<String, String>();
		for (String name : fields.keySet()) {
			Object val = fields.get(name);
			// Null values are skipped, so their keys are absent from the result.
			if (val != null) {
				_fields.put(name, val.toString());
			}
		}
		return _fields;
	}

	/**
	 * 获取某个字段的get方法
	 */
	public static Method getFieldGetMethod(Class<?> cls, String field) {
		String firstLetter = field.substring(0, 1).toUpperCase();
		// Example: field "name" gives "getName".
		String getter = "get" + firstLetter + field.substring(1);
		Method method = null;
		try {
			// Only methods declared on cls itself are searched, not inherited ones; if none
			// matches, the result is null.
			method = cls.getDeclaredMethod(getter);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return method;
	}

	public static HashMap<String, Object> entity2Map(Object entity) {
		Class<?> clazz = entity.getClass();
		Method[] methods = clazz.getDeclaredMethods();

		HashMap<String, Object> map = new HashMap<>();
		if (methods != null && methods.length > 0) {
			for (Method method : methods) {
				//判断其是否为以get开头的方法
				if (method.getName().startsWith("get")) {
					String key = method.getName().substring(3, method.getName().length());
					String replaceFirstKey = key.substring(0,1).toLowerCase() + key.substring(1);
					try {
						map.put(replaceFirstKey, method.invoke(entity));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return map;
	}
}
