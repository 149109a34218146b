/*
 * Holds the static handlers that JSBridge invokes by reflection, plus helpers for answering the
 * page. Each handler takes the calling WebView and optionally the JSON args. Asynchronous handlers
 * such as chooseImage keep the request object so that callbackJS can later read its callbackId.
 * callbackJS then sends a {data, result, msg} object through JSBridge.sendCallback.
 */
package com.rallano.kk.lib.jsbridge;

import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.rallano.kk.common.webapp.AppWebView;
import com.rallano.kk.common.webapp.FileChooserHandler;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridgeProvider {

	private static final Map handlers = new HashMap();

	/**
	 * Builds the callback payload. A null data removes the data key, so the page sees it as
	 * absent.
	 */
	public static JSONObject genCallbackJson(boolean result, String msg,
			Object data) {
		JSONObject json = new JSONObject();
		try {
			json.put("data", data);
			json.put("result", result);
			json.put("msg", msg);
		} catch (JSONException e) {
			Logger.error("JSBridgeProvider", e.toString());
		}
		return json;
	}

	/**
	 * Turns picked URIs into URLs on the current page's scheme, host and port under a fixed path.
	 * Each encoded URI is put under "uri" and passed with that prefix to AppUtils.mergeUrlParams.
	 * Null or empty input returns null rather than an empty array.
	 */
	static JSONArray buildUriResponses(final WebView webView, List imageUris) {
		final int count = imageUris != null ? imageUris.size() : 0;
		if (count == 0) {
			return null;
		}

		JSONArray array = new JSONArray();
		Uri baseUri = Uri.parse(webView.getUrl());

		final String postfix = baseUri.getPort() == -1 ? "" : ":"
				+ baseUri.getPort();

		final String urlPrefix = baseUri.getScheme() + "://"
				+ baseUri.getHost() + postfix + "/9game.cn/api/webresp/fromUri";

		for (int i = 0; i < count; ++i) {
			Uri uri = (Uri) imageUris.get(i);
			String data = uri.toString();
			// Encoding the whole URI keeps its own :, / and ? from mixing with the outer URL.
			data = Uri.encode(data);

			JSONObject json = new JSONObject();
			JsonUtils.putString(json, "uri", data);

			JsonUtils.putItem(array, i,
					AppUtils.mergeUrlParams(json, urlPrefix, false, false));
		}

		return array;
	}

	/**
	 * Does nothing without args, an AppWebView or a file chooser, and maxSize defaults to 1. The
	 * reply comes later through FileChooserCallback, never as a return value.
	 */
	public static void chooseImage(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null && webView instanceof AppWebView) {
			AppWebView appWebView = (AppWebView) webView;

			FileChooserHandler fileChooser = appWebView.getLocalFileChooser();
			if (fileChooser != null) {
				int maxSize = jsonObject.optInt("maxSize", 1);
				fileChooser.pickPictures(new FileChooserCallback(webView,
						appWebView, jsonObject), maxSize);
			}
		}
	}

	/**
	 * Only target "video" acts. A missing target throws JSONException, which is only logged.
	 * video_id defaults to 0, but match_id is read with getLong, so options without match_id abort
	 * the call. When options is absent, both ids are 0.
	 */
	public static void openWindow(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null && webView instanceof AppWebView) {
			Logger.verbose("%s openWindow jsonObject: %s", "JSBridgeProvider",
					jsonObject);

			try {
				String url = null;
				if (jsonObject.has("url")) {
					url = jsonObject.optString("url");
				}

				JSONObject options = null;
				if (jsonObject.has("options")) {
					options = jsonObject.optJSONObject("options");
				}

				String target = jsonObject.getString("target");
				if ("video".equals(target)) {
					long videoId = options == null ? 0 : options
							.optLong("video_id");
					long matchId = options == null ? 0 : options
							.getLong("match_id");
					AppUtils.playVideo(url, videoId, matchId, null);
				}
			} catch (JSONException e) {
				Logger.warn(e.toString());
			}

		}
	}

	/**
	 * path and title are null when absent. id is read with getInt and widened to long, so a
	 * missing id aborts with a logged warning.
	 */
	public static void openPlayDetailPage(WebView webView, JSONObject jsonObject) {
		if (jsonObject != null && webView instanceof AppWebView) {
			Logger.verbose("%s openWindow jsonObject: %s", "JSBridgeProvider",
					jsonObject);
			AppWebView appWebView = (AppWebView) webView;
			try {

				String path = JsonUtils.getString(jsonObject, "path");
				String title = JsonUtils.getString(jsonObject, "title");
				long feedId = jsonObject.getInt("id");
				AppUtils.openTopicComments(appWebView.getPageContext(), path,
						title, feedId);
			} catch (JSONException e) {
				Logger.warn(e.toString());
			}
		}
	}

	/**
	 * Pulls callbackId from the original request. The string overload sends nothing when it is
	 * null, so requests without a callbackId get no reply.
	 */
	public static void callbackJS(AppWebView webView, JSONObject jsonObject,
			boolean result, String msg, Object data) {
		String callbackId = JsonUtils.getString(jsonObject, "callbackId");

		callbackJS(webView, callbackId, result, msg, data);
	}

	public static void callbackJS(AppWebView appWebView, String callbackId,
			boolean result, String msg, Object data) {
		if (callbackId != null) {
			JSONObject json = genCallbackJson(result, msg, data);

			Logger.verbose("%s callbackJS callbackId %s %s ", "JSBridgeProvider",
					callbackId, json);
			JSBridge.sendCallback(appWebView, callbackId, json);
		}
	}

	/**
	 * Returns the OS release string only for key system_version. Any other key, or a missing one,
	 * returns null, which invokeNative turns into "".
	 */
	public static String getEnv(WebView webView, JSONObject jsonObject) {
		String resultObject = null;

		try {
			String key = jsonObject.getString("key");
			if ("system_version".equals(key)) {
				resultObject = Build.VERSION.RELEASE;
			}
		} catch (JSONException e) {
			Logger.warn(e.toString());
		}

		return resultObject;
	}
}
