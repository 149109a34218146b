/*
 * Routes a pull-to-refresh result into GuildHomePage.onDataLoaded with the page's list view; the
 * finished signal needs no action.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.lib.ui.DataCallback;

class GuildHomeRefreshListener implements DataCallback {
	final GuildHomePage page;

	GuildHomeRefreshListener(GuildHomePage page) {
		this.page = page;
	}

	@Override
	public void onSuccess(Object response) {
		page.onDataLoaded(page.getOverScrollListView(), response);
	}

	@Override
	public void onFinished() {
	}
}
