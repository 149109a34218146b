package com.rallano.kk.lib.callback;

/**
 * Tells whether an initialisation succeeded: its result, or a failure code and message.
 */
public interface InitCallback {

	void onSuccess(Object result);

	void onFailure(int code, String message);
}
