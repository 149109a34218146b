/*
 * Handles the reply to the post-list request, turning the top-level list into PostItems stamped
 * with the requested user id.
 */
package com.rallano.kk.pages.personal.feed;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ErrorDataCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PostListCallback extends ActionRequest {

	final FeedLoaderImpl feed;
	/**
	 * Carried from the request because post entries in the reply do not provide the author id that
	 * parsePostList needs.
	 */
	final int userId;
	final ErrorDataCallback callback;

	PostListCallback(final FeedLoaderImpl feed, final int cmd,
			final JSONObject request, final int userId,
			final ErrorDataCallback callback) {
		super(cmd, request);
		this.feed = feed;
		this.userId = userId;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		// Success needs err_code 0 inside result; a missing code reads as -1. Any other code
		// passes err_code and err_msg on unchanged.
		final JSONObject result = response.optJSONObject("result");
		int errCode = result.optInt("err_code", -1);
		if (errCode == 0) {
			JSONArray array = response.optJSONArray("list");
			if (array != null) {
				final List data = feed.parsePostList(userId, array);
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
		// After the base class handling, codes 545 and 200028 are given a fixed network-error
		// message, and all other codes keep their original message.
		if (errorCode == 545 || errorCode == 200028) {
			errorMsg = "网络错误";
		}
		callback.onError(errorCode, errorMsg);
	}

}
