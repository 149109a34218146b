/*
 * Reads a static int field by name, private ones included through setAccessible, and returns 0 if
 * the field is missing or unreadable.
 */
package com.rallano.kk.lib.util;

import java.lang.reflect.Field;

public class ReflectUtils {

	@SuppressWarnings("rawtypes")
	public static int getStaticIntField(Class cls, String fieldName) {
		int value = 0;
		try {
			Field f = cls.getDeclaredField(fieldName);
			f.setAccessible(true);
			value = f.getInt(cls);
		} catch (NoSuchFieldException e) {
		} catch (Exception e) {
		}
		return value;
	}
}
