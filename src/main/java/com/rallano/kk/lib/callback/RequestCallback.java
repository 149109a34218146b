package com.rallano.kk.lib.callback;

/**
 * Result of a request: its data, or a failure code and message.
 */
public interface RequestCallback {

	void onSuccess(Object result);

	void onFailure(int code, String message);
}
