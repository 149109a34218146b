/*
 * Handles a page of players from the radar loader. On success the list goes to
 * FriendFinderResultPage for display; on failure the sweep and music loop end and the refresh
 * button is offered as a retry.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import android.view.View;

import com.rallano.kk.lib.callback.ResultCallback2;

import java.util.List;

class PlayerListCallback implements ResultCallback2<List> {

	final FriendFinderResultPage page;

	PlayerListCallback(FriendFinderResultPage page) {
		this.page = page;
	}

	@Override
	public void onResult(List/*[JSONObject]*/ result,
			int responseCode, boolean error) {
		if ( !error ) {
			page.showPlayers(result);

		} else {
			// 加载出错, 显示重试按钮
			page.stopLooping();
			page.mRadarAdapterView.stopRadar();
			// Tapping it calls startRadar again, which loads from the same loader.
			page.mBtnRefresh.setText("重试");
			page.mBtnRefresh.setVisibility(View.VISIBLE);
		}

	}

}
