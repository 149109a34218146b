/*
 * Entry point for calls from the page into native code. callNative parses either one call object
 * or an array of them. invokeNative maps each class key through the alias table to a class and
 * finds, by reflection, a public static method taking (WebView) or (WebView, JSONObject), then
 * returns its string result. Classes and methods are cached in static maps shared by all calls.
 * Replies go the other way through sendCallback, which builds a JSBridge.onCallback script, and
 * callJavaScript, which loads that script as a javascript: URL on the main thread.
 */
package com.rallano.kk.lib.jsbridge;

import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.rallano.kk.common.webapp.AppWebView;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.lib.util.StringUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <pre>
 * js对外接口
 * </pre>
 **/
public class JSBridge {
	/**
	 * Maps the class key sent by the page to a fully qualified class name. A key not listed here
	 * gives Class.forName a null name, and invokeNative's error path handles the resulting
	 * exception.
	 */
	private static final HashMap classNames = new HashMap(2);

	static {
		classNames.put("BrivoViaClient",
				"com.rallano.kk.lib.jsbridge.JSBridgeProvider");
	}

	/**
	 * Filled lazily, keyed by the page's class key.
	 */
	@SuppressWarnings("unchecked")
	private static final HashMap classCache = new HashMap();
	/**
	 * Keyed by method name alone, not by class or parameter count, so the signature found on the
	 * first lookup of a name is reused for every later call with that name.
	 */
	@SuppressWarnings("unchecked")
	private static final HashMap methodCache = new HashMap();

	/**
	 * webview调用native接口
	 */
	public static String callNative(final WebView webView, final String jsonStr) {
		// An empty string returns "" without parsing. A top-level value that is neither an object
		// nor an array, such as a bare number, also ends at the final "".
		if (!"".equals(jsonStr)) {
			try {
				JSONTokener jsonParser = new JSONTokener(jsonStr);
				Object result = jsonParser.nextValue();

				if (result instanceof JSONObject) {
					return invokeNative(webView,
							new CallRequest((JSONObject) result));
				} else if (result instanceof JSONArray) {
					JSONArray array = (JSONArray) result;
					int count = array.length();
					JSONArray backArray = new JSONArray();

					// Each result goes to the same index in the reply, so replies line up with
					// requests. A non-object element throws JSONException, and the whole batch
					// then returns "".
					for (int i = 0; i < count; ++i) {
						JSONObject jsonObject = array.getJSONObject(i);
						backArray.put(i,
								invokeNative(webView, new CallRequest(
										jsonObject)));
					}
					return backArray.toString();
				}

			} catch (JSONException e) {
				Logger.error("%s call native error, jsonStr: %s, error:%s",
						"JSBridge", jsonStr, e.toString());
			}
		}

		return "";
	}

	private static String invokeNative(WebView webView, CallRequest request) {
		String returnMsg = "";
		try {
			String clsName = request.getClassName();
			Class<?> cls = (Class<?>) classCache.get(clsName);
			if (cls == null) {
				cls = Class.forName((String) classNames.get(clsName));
				classCache.put(clsName, cls);
			}

			String methodName = request.getMethodName();
			Method method = (Method) methodCache.get(methodName);

			Logger.verbose("%s callNative: %s.%s, method: %s, Args: %s",
					"JSBridge", clsName, methodName, method, request.getArgs());

			// On a cache miss, whether the request has args decides the signature looked up.
			if (method == null) {
				if (request.getArgs() != null) {
					method = cls.getMethod(methodName, WebView.class,
							JSONObject.class);
				} else {
					method = cls.getMethod(methodName, WebView.class);
				}

				methodCache.put(methodName, method);
			}

			// The call follows the parameter count of the resolved method rather than the request.
			// The receiver is null, so handlers must be static.
			if (method.getParameterTypes().length == 2) {
				returnMsg = (String) method.invoke(null, webView,
						request.getArgs());
			} else {
				returnMsg = (String) method.invoke(null, webView);
			}

			// Void handlers and null returns both come back as "".
			returnMsg = returnMsg == null ? "" : returnMsg;
		} catch (Exception e) {
			Logger.error("%s JS call %s::%s, error:%s", "JSBridge",
					request.getClassName(), request.getMethodName(), e);
			JSONObject jsonObject = request.getArgs();
			if (jsonObject != null) {
				String jsCallbackId = JsonUtils.getString(jsonObject,
						"callbackId", "");
				// a failed call with arguments answers with its callback id
				returnMsg = jsCallbackId;
				// With a callback id present, the page also gets a failure callback carrying the
				// message NotFoundException and the string "{}" as data.
				if (!TextUtils.isEmpty(jsCallbackId)) {
					jsonObject = JSBridgeProvider.genCallbackJson(false,
							"NotFoundException", "{}");
					Logger.verbose("%s callbackJS callbackId %s %s ",
							"JSBridge", jsCallbackId, jsonObject);

					sendCallback((AppWebView) webView, jsCallbackId, jsonObject);
				}
			}
		}

		return returnMsg;
	}

	public static void callJavaScript(final AppWebView appWebView,
			final String script) {
		if (appWebView != null) {
			String url = "javascript:" + script;
			Logger.verbose("%s callNative callback callJS %s", "JSBridge", url);
			// WebView must be driven from the main thread, so callers on any other thread post a
			// LoadUrlTask through TaskRunner instead.
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				appWebView.loadUrl(url);
			} else {
				TaskRunner.post(new LoadUrlTask(appWebView, url));
			}
		}
	}

	public static void sendCallback(final AppWebView webView,
			final String jsCallbackId, final JSONObject json) {
		// The builder is this thread's shared one from StringUtils, so it is turned into a string
		// before anything else can obtain it. For example, id 12 with json {"result":true} gives
		// if(window.JSBridge && JSBridge.onCallback) JSBridge.onCallback(12,{"result":true}).
		@SuppressWarnings("deprecation")
		StringBuilder builder = StringUtils.obtainStringBuilder()
				.append(
						"if(window.JSBridge && JSBridge.onCallback) JSBridge.onCallback(")
				.append(toScriptLiteral(jsCallbackId)).append(',')
				.append(json.toString()).append(')');
		callJavaScript(webView, builder.toString());
	}

	private static String toScriptLiteral(String value) {
		if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
			return value;
		}
		return JSONObject.quote(value).replace("%", "\\u0025");
	}
}
