package com.rallano.kk.lib.callback;

/**
 * Receives one page of a paged list; refresh tells whether it replaces the list.
 */
public interface PagedResultCallback {

	void onResult(Object result, int pageIndex, boolean refresh);
}
