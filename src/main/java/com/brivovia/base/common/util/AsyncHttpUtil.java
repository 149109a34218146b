/*
 * Builds a request envelope from a Client and a data map, stamps it with a generated id,
 * serializes it to JSON, encrypts the text and posts it with one shared AsyncHttpClient. The
 * encryption goes through the Security Guard static data encryption component, using a key read
 * from the "BaseSDK" shared preferences. The returned RequestHandle lets the caller cancel or poll
 * the post.
 */
package com.brivovia.base.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.brivovia.base.common.http.AsyncHttpClient;
import com.brivovia.base.common.http.RequestHandle;
import com.brivovia.base.common.http.ResponseHandlerInterface;
import com.brivovia.base.common.http.request.BaseRequest;
import com.brivovia.base.common.http.request.Client;
import com.brivovia.base.common.util.json.JSONUtil;

import java.util.Map;

public final class AsyncHttpUtil {

	public static final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private static final String TAG = AsyncHttpUtil.class.getSimpleName();

	public static RequestHandle getJson(Context ctx, String url,
			Map<String, Object> data, Client client,
			ResponseHandlerInterface responseHandler) {
		// Locking on the client serializes calls that share one Client object; calls with other
		// clients can run in parallel.
		synchronized (client) {
			BaseRequest baseRequest = new BaseRequest(client);
			// The id is the decimal string of IdGenerator's millis times 10000 plus a counter.
			baseRequest.id = "" + IdGenerator.getBigIntId();
			baseRequest.data = data;
			String reportContent = JSONUtil.getJSONStr(baseRequest);
			Logger.debug(ctx, TAG, "Before encrypt, url=%s, reportContent=%s.",
					url, reportContent);
			reportContent = safeGuardEncode(ctx, reportContent);
			Logger.debug(ctx, TAG, "After encrypt, url=%s, reportContent=%s.",
					url, reportContent);
			return asyncHttpClient.post(ctx, url, reportContent,
					responseHandler);
		}
	}

	private static String safeGuardEncode(Context ctx, String reportContent) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"BaseSDK", Context.MODE_MULTI_PROCESS);
		try {
			// The key is read from the "wsg_key" preference on every call, so a changed value
			// takes effect on the next request.
			String lsw = sharedPreferences
					.getString("wsg_key", "");
			SecurityGuardManager securityGuardManager = SecurityGuardManager
					.getInstance(ctx);
			// If the manager or the component is null, the JSON is returned and posted
			// unencrypted.
			if (securityGuardManager != null) {
				IStaticDataEncryptComponent staticDataEncryptComp = securityGuardManager
						.getStaticDataEncryptComp();
				if (staticDataEncryptComp != null) {
					reportContent = staticDataEncryptComp.staticSafeEncrypt(
							16, lsw, reportContent, "1d8b");
				}
			}
		} catch (SecException e) {
			// On SecException the content becomes an empty string, and that empty body is what
			// gets posted.
			reportContent = "";
			Logger.error(TAG, e, "Failed to encrypt reportContent.");
		}
		return reportContent;
	}
}
