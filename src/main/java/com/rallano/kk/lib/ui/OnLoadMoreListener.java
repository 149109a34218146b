package com.rallano.kk.lib.ui;

/**
 * Called when OverScrollListView reaches its end and more items should be loaded; the same as
 * LoadMoreListener.
 */
public interface OnLoadMoreListener extends LoadMoreListener {
}
