package com.rallano.kk.lib.callback;

/**
 * Result of an asynchronous request: the data, or an error code and message.
 */
public interface ErrorDataCallback<T> {

	void onResult(T data);

	void onError(int code, String message);
}
