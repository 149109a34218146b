/*
 * Receives the join outcome: a server err_code and message, or -1 and -2 from the request's error
 * and timeout paths.
 */
package com.rallano.kk.pages.remote;

import org.json.JSONObject;

public interface JoinResultCallback {

	void onResult(int errCode, String errMsg, JSONObject response);
}
