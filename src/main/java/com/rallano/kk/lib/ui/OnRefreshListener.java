package com.rallano.kk.lib.ui;

/**
 * Called when OverScrollListView is pulled to refresh.
 */
public interface OnRefreshListener {

	void onRefresh();
}
