/*
 * Opens the installed-games list page, with no data, when the game-entrance header of the
 * recent-messages list is clicked, using the owning page's activity.
 */
package com.rallano.kk.pages.main.friendlist;

import android.view.View;

import com.rallano.kk.pages.personal.InstalledGameListPage;

class GameEntranceClickListener implements View.OnClickListener {

	final RecentMessagesPage page;

	GameEntranceClickListener(RecentMessagesPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		InstalledGameListPage gameListPage = new InstalledGameListPage(page.mActivity);
		gameListPage.showWithData(null, true);
	}

}
