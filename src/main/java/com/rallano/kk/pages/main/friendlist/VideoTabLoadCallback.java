/*
 * Receives the result of loading the game list for the video page. On success it closes a loading
 * dialog if that dialog is on top and shows the tab strip. It then installs a new pager adapter
 * holding the games and binds strip and pager to it. On error it closes the dialog the same way
 * and shows the empty view, which reloads when tapped.
 */
package com.rallano.kk.pages.main.friendlist;

import android.view.View;

import com.rallano.kk.account.RacingGame;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.pages.common.LoadingDialogPage;

import java.util.List;

class VideoTabLoadCallback implements ErrorDataCallback {

	final VideoTabPage page;

	VideoTabLoadCallback(VideoTabPage page) {
		this.page = page;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(Object result) {
		// The unchecked cast assumes a list of RacingGame; elements are only checked when they are
		// read.
		showTabs((List<RacingGame>) result);
	}

	public void showTabs(List<RacingGame> result) {
		if (page.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) page.activity.goBack();
		page.tabStrip.setVisibility(View.VISIBLE);
		// Each successful load replaces the adapter, dropping views cached by an earlier one.
		page.adapter = new VideoTabPagerAdapter(page);
		page.adapter.setItems(result);
		page.viewPager.setAdapter(page.adapter);
		page.tabStrip.setViewPager(page.viewPager);
	}

	@Override
	public void onError(int httpStatus, String responseStr) {
		if (page.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) page.activity.goBack();
		page.mEmptyView.setVisibility(View.VISIBLE);
	}

}
