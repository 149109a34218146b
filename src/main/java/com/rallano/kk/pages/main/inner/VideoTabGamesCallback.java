package com.rallano.kk.pages.main.inner;

import android.view.View;

import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.account.RacingGame;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

/**
 * Receives the racing games: one tab per game, or the retry view on failure.
 */
class VideoTabGamesCallback implements ErrorDataCallback {

	final VideoTabPage page;

	VideoTabGamesCallback(VideoTabPage page) {
		this.page = page;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(Object result) {
		AppUtils.closeDialog(page.activity);
		page.tabStrip.setVisibility(View.VISIBLE);
		page.pagerAdapter = new VideoTabPage$VideoPagerAdapter(page);
		page.pagerAdapter.setGames((List<RacingGame>) result);
		page.viewPager.setAdapter(page.pagerAdapter);
		page.tabStrip.setViewPager(page.viewPager);
	}

	@Override
	public void onError(int code, String message) {
		AppUtils.closeDialog(page.activity);
		page.mEmptyView.setVisibility(View.VISIBLE);
	}
}
