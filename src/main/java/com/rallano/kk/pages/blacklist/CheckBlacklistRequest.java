/*
 * Delivers the answer to a blacklist check to the caller's callback as onResult(isBlocked, 0,
 * error). A reply whose result has err_code 0 yields the is_black flag. Other replies, and the
 * onSuccess and onError hooks, report false with the error flag set, and the failure paths also
 * show a toast.
 */
package com.rallano.kk.pages.blacklist;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;

import org.json.JSONObject;

final class CheckBlacklistRequest extends ActionRequest {

	final ResultCallback2 callback;
	final PageActivity activity;

	CheckBlacklistRequest(int action, JSONObject postBody, ResultCallback2 callback, PageActivity activity) {
		super(action, postBody);

		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject results) {
		JSONObject json = results.optJSONObject("result");
		if (json != null && json.optInt("err_code", -1) == 0) {
			// is_black is read from the top-level reply, not from the result object, and defaults
			// to false.
			boolean isBlocked = results.optBoolean("is_black", false);

			callback.onResult(isBlocked, 0, false);
		} else {
			callback.onResult(false, 0, true);

			// When the result object is missing, null is passed and showToast uses the default
			// text.
			BlacklistHelper.showToast(activity, json != null ? json.optString("err_msg") : null);
		}
	}

	@Override
	public void onSuccess() {

		super.onSuccess();

		callback.onResult(false, 0, true);
	}

	@Override
	public void onError(int errorCode, String message) {

		super.onError(errorCode, message);

		callback.onResult(false, 0, true);

		BlacklistHelper.showToast(activity, message);
	}
}
