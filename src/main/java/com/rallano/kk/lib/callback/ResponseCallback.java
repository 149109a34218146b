package com.rallano.kk.lib.callback;

/**
 * Receives a response with its status code; failed tells whether the request failed.
 */
public interface ResponseCallback {

	void handleResponse(Object response, int statusCode, boolean failed);
}
