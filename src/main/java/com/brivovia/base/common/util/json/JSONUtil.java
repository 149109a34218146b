/*
 * Converts objects into org.json trees by reflection: a JSONable is read through its declared
 * fields, a Map through its entries and a Collection through its elements. Each non-null value is
 * sent by type to the matching converter, so nested JSONable, Collection and Map values recurse
 * and any other value is put as is. Null values are dropped. A failure on one field, entry or
 * element is logged and skipped, so the rest of the structure still converts.
 */
package com.brivovia.base.common.util.json;

import com.brivovia.base.common.util.Logger;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
	private static final String TAG = JSONUtil.class.getName();

	/**
	 * A null argument yields the text of an empty object, "{}".
	 */
	public static String getJSONStr(JSONable json) {
		if (json != null) {
			JSONObject jsonObject = getJSONObjectFor(json);
			if (jsonObject != null) {
				return jsonObject.toString();
			}
		}
		return new JSONObject().toString();
	}

	/**
	 * Only fields declared on the runtime class itself are read, not inherited ones, and each is
	 * made accessible so private fields are included. The field name becomes the JSON key. A null
	 * argument throws NullPointerException at getClass, because no check comes first.
	 */
	public static JSONObject getJSONObjectFor(JSONable json) {
		JSONObject jsonObject = new JSONObject();

		Field[] fields = json.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			try {
				Field field = fields[i];
				field.setAccessible(true);
				String key = field.getName();
				Object value = field.get(json);
				// Null fields are left out rather than written as JSON null, so an object whose
				// fields are all null becomes {}.
				if (value != null) {
					if (value instanceof JSONable) {
						JSONObject object = getJSONObjectFor((JSONable) value);
						if (object != null) {
							jsonObject.put(key, object);
						}
					} else if (value instanceof Collection) {
						JSONArray object = getJSONArrayFor((Collection) value);
						if (object != null) {
							jsonObject.put(key, object);
						}
					} else if (value instanceof Map) {
						JSONObject object = getJSONObjectFor((Map) value);
						if (object != null) {
							jsonObject.put(key, object);
						}
					} else {
						jsonObject.put(key, value);
					}
				}

			} catch (IllegalAccessException e) {
				Logger.error(TAG, e, "field is not accessble.");
			} catch (IllegalArgumentException e) {
				Logger.error(TAG, e, "field is can not put to jsonobject.");
			} catch (JSONException e) {
				Logger.error(TAG, e, "field is can not put to jsonobject.");
			}
		}

		return jsonObject;
	}

	/**
	 * Keys are turned into strings with toString, and null keys and null values are skipped. Two
	 * different keys with the same text write to the same JSON key, and the later one in iteration
	 * order wins. A null or empty map gives an empty object.
	 */
	public static JSONObject getJSONObjectFor(Map object) {
		JSONObject jsonObject = new JSONObject();
		if (object != null && object.size() > 0) {
			Iterator<?> keyIt = object.keySet().iterator();
			while (keyIt.hasNext()) {
				try {
				    
                    Object keyObject = keyIt.next();
                    if (keyObject != null) {
                        String key = keyObject.toString();
    					Object value = object.get(keyObject);
    					if (value != null) {
    						if (value instanceof JSONable) {
    							JSONObject jsonValue = getJSONObjectFor((JSONable) value);
    							if (jsonValue != null) {
    								jsonObject.put(key, jsonValue);
    							}
    						} else if (value instanceof Collection) {
    							JSONArray jsonValue = getJSONArrayFor((Collection) value);
    							if (jsonValue != null) {
    								jsonObject.put(key, jsonValue);
    							}
    						} else if (value instanceof Map) {
    							JSONObject jsonValue = getJSONObjectFor((Map) value);
    							if (jsonValue != null) {
    								jsonObject.put(key, jsonValue);
    							}
    						} else {
    							jsonObject.put(key, value);
    						}
    					}
                    }
					
				} catch (JSONException e) {
					Logger.error(TAG, e, "Fail at getJSONObjectFor %s.", object);
				}
			}

		}
		return jsonObject;
	}

	/**
	 * Elements are appended in iterator order and nulls are skipped, so the array can be shorter
	 * than its source: [a, null, b] gives a two-element array. Unlike the other converters, this
	 * one catches any Exception per element, logs it and continues.
	 */
	public static JSONArray getJSONArrayFor(Collection object) {
		JSONArray jsonArray = new JSONArray();

		if (object != null && object.size() > 0) {
			Iterator<?> it = object.iterator();
			while (it.hasNext()) {
				try {
					Object value = it.next();
					if (value != null) {
						if (value instanceof JSONable) {
							JSONObject jsonValue = getJSONObjectFor((JSONable) value);
							if (jsonValue != null) {
								jsonArray.put(jsonValue);
							}
						} else if (value instanceof Collection) {
							JSONArray jsonValue = getJSONArrayFor((Collection) value);
							if (jsonValue != null) {
								jsonArray.put(jsonValue);
							}
						} else if (value instanceof Map) {
							JSONObject jsonValue = getJSONObjectFor((Map) value);
							if (jsonValue != null) {
								jsonArray.put(jsonValue);
							}
						} else {
							jsonArray.put(value);
						}
					}
				} catch (Exception e) {
					Logger.error(TAG, e, "Fail at getJSONArrayFor %s.", object);
				}
			}

		}

		return jsonArray;
	}
}
