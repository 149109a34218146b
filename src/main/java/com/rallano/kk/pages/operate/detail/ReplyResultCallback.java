/*
 * Always marks the bar entrance as ready. On a result it merges the info into the topic, refreshes
 * the game bar entrance when showBarEntrance is set and records that the sponsor bar loaded. Last,
 * it updates the load state.
 */
package com.rallano.kk.pages.operate.detail;

import com.rallano.kk.account.OperateActivityInfo;
import com.rallano.kk.lib.callback.ResultCallback2;

class ReplyResultCallback implements ResultCallback2<OperateActivityInfo> {
	final OperateActivityDetailPage page;

	ReplyResultCallback(OperateActivityDetailPage page) {
		this.page = page;
	}

	@Override
	public void onResult(OperateActivityInfo object, int type, boolean cancel) {
		page.barEntranceReady = true;
		if (cancel || object == null) {
			page.sponsorBarReady = false;
		} else {
			page.topicInfo.merge(object);
			if (page.showBarEntrance) {
				page.updateGameBarEntrance();
			}
			page.sponsorBarReady = true;
		}
		page.updateLoadState();
	}
}
