package com.rallano.kk.lib.ui;

/**
 * Called when OverScrollListView reaches its end and more items should be loaded.
 */
public interface LoadMoreListener {

	void onLoadMore();
}
