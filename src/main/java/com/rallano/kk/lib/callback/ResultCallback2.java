package com.rallano.kk.lib.callback;

/**
 * Result of an asynchronous request with a status code; error tells whether it failed.
 */
public interface ResultCallback2<T> {

	void onResult(T result, int code, boolean error);
}
