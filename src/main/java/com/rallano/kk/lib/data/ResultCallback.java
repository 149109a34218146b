package com.rallano.kk.lib.data;

/**
 * Receives a response with its result code; fromCache tells whether it came from the cache.
 */
public interface ResultCallback {

	void onResponse(Object response, int resultCode, boolean fromCache);
}
