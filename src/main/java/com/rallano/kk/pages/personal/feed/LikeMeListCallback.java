/*
 * Handles the reply to the likes-received request and reports either parsed items or an error to
 * the caller's callback.
 */
package com.rallano.kk.pages.personal.feed;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ErrorDataCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class LikeMeListCallback extends ActionRequest {

	final FeedLoaderImpl feed;
	final ErrorDataCallback callback;

	LikeMeListCallback(final FeedLoaderImpl feed, final int cmd,
			final JSONObject request, final ErrorDataCallback callback) {
		super(cmd, request);
		this.feed = feed;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		final JSONObject result = response.optJSONObject("result");
		// A missing err_code reads as -1, so only an explicit 0 counts as success.
		int errCode = result.optInt("err_code", -1);
		if (errCode == 0) {
			// The list is read from the top level of the reply, not from inside result. If it is
			// missing despite success, the caller gets -1 with a fixed message.
			JSONArray array = response.optJSONArray("list");
			if (array != null) {
				final List data = feed.parseLikeMeList(array);
				callback.onResult(data);
			} else {
				callback.onError(-1, "服务器异常");
			}
		} else {
			callback.onError(errCode, result.optString("err_msg"));
		}
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		callback.onError(0, "请求超时");
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		super.onError(errorCode, errorMsg);
		// Transport codes 545 and 200028 get a fixed network-error message. Other codes keep the
		// message they arrived with.
		if (errorCode == 545 || errorCode == 200028) {
			errorMsg = "网络错误";
		}
		callback.onError(errorCode, errorMsg);
	}
}
