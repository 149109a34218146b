/*
 * Receives the whole response when err_code is 0, otherwise an error code and message.
 */
package com.rallano.kk.pages.remote;

import org.json.JSONObject;

public interface ResultCallback {

	void onSuccess(JSONObject response);

	void onError(int errCode, String errMsg);
}
