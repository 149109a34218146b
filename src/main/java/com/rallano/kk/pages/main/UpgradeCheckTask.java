/*
 * Wraps a deferred upgrade check as a Runnable that calls MainPage.checkForUpgrade with the
 * activity captured at construction.
 */
package com.rallano.kk.pages.main;

import com.rallano.kk.lib.page.PageActivity;

class UpgradeCheckTask implements Runnable {
	final MainPage mainPage;
	final PageActivity activity;
	UpgradeCheckTask(MainPage mainPage, PageActivity pageActivity) {
		this.mainPage = mainPage;
		this.activity = pageActivity;
	}

	@Override
	public void run() {
		this.mainPage.checkForUpgrade(this.activity);
	}
}
