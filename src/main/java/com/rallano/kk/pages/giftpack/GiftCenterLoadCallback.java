/*
 * Completes the game-list half of a GiftCenterPage reload: it marks the load finished, records
 * success in isNeedLoad, lets the page settle its empty state, then on success replaces the shared
 * items and refreshes the adapter.
 */
package com.rallano.kk.pages.giftpack;

import java.util.List;

import com.rallano.kk.lib.callback.ResultCallback2;

class GiftCenterLoadCallback implements ResultCallback2 {
	final GiftCenterPage page;

	GiftCenterLoadCallback(GiftCenterPage aPage) {
		page = aPage;
	}
	

	@Override
	public void onResult(Object responseData, int statusCode, boolean failed) {
		onResult((List) responseData, statusCode, failed);
	}

	public void onResult(List data, int statusCode, boolean failed) {
		page.isFinishLoad = true;
		page.isNeedLoad = !failed;
		page.updateEmptyState();

		if (!failed) {
			page.items.clear();
			page.items.addAll(data);
		}
		page.refreshAdapter();
	}
}
