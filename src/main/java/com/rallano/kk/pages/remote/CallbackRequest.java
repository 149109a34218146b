/*
 * Adapts an action request to a ResultCallback: a reply whose result.err_code is 0 goes to
 * onSuccess with the whole response, and any other code goes to onError with the server message.
 * The base class's success and error hooks are also passed on as errors.
 */
package com.rallano.kk.pages.remote;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONObject;

final class CallbackRequest extends ActionRequest {

	final ResultCallback callback;

	CallbackRequest(int actionId, JSONObject data, ResultCallback callback) {
		super(actionId, data);
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject json = response.optJSONObject("result");
		// A missing err_code defaults to -1, so it is reported as an error, never as success.
		int errCode = json.optInt("err_code", -1);
		if (errCode == 0) {
			this.callback.onSuccess(response);
		} else {
			this.callback.onError(errCode, json.optString("err_msg"));
		}
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		// The base success hook reaches the callback as error -1 with a timeout message, not as a
		// result.
		callback.onError(-1, "请求超时");
	}

	@Override
	public void onError(int errCode, String errMsg) {
		super.onError(errCode, errMsg);
		callback.onError(errCode, errMsg);
	}
}
