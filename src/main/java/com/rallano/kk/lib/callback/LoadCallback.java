package com.rallano.kk.lib.callback;

/**
 * Receives a loaded page of comments; hasError tells whether loading failed.
 */
public interface LoadCallback {

	void onCommentsLoaded(Object data, int page, boolean hasError);
}
