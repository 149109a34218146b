package com.rallano.kk.lib.ui;

/**
 * Pull-to-refresh header of OverScrollListView; the list reports each stage of the pull to it.
 */
public interface PullToRefreshHeader {

	void onPullStart();

	/** progress is the pulled distance in percent of the distance that starts a refresh. */
	void onPullProgress(int progress);

	void onPullReset();

	void onRelease();

	void onRefreshStart();

	void onRefreshEnd();
}
