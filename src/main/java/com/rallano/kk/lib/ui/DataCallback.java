package com.rallano.kk.lib.ui;

/**
 * Refresh listener of OverScrollListView: onSuccess asks for new data when the list is pulled to
 * refresh, onFinished tells that the refresh completed.
 */
public interface DataCallback {

	void onSuccess(Object data);

	void onFinished();
}
