/*
 * Parses one JSON call from the page into a class key, a method name and an optional args object.
 * JSBridge reads these through the getters to find and invoke the handler.
 */
package com.rallano.kk.lib.jsbridge;

import com.rallano.kk.lib.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/** js回调的请求数据结构 **/
public class CallRequest {
	/** 类名 **/
	private String className;
	/** 方法名 **/
	private String methodName;
	/** 参数列表 **/
	private JSONObject args;

	public String getClassName() {
		return className;
	}

	public String getMethodName() {
		return methodName;
	}

	public JSONObject getArgs() {

		return args;
	}

	/**
	 * A missing "clz" or "method" throws JSONException, which is only logged and leaves the fields
	 * null. A call without "args" keeps args null, and invokeNative uses that null to pick the
	 * one-parameter handler.
	 */
	public CallRequest(JSONObject jsonObject) {
		try {
			this.className = jsonObject.get("clz").toString();
			this.methodName = jsonObject.get("method").toString();
			if (jsonObject.has("args")) {
				this.args = jsonObject.getJSONObject("args");
			}
		} catch (JSONException e) {
			Logger.error("ParameterObject", e.toString());
		}

	}

}
