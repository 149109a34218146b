/*
 * Empties the gift-center page when posted by updateEmptyState: hides every section, clears the
 * rows and refreshes the adapter.
 */
package com.rallano.kk.pages.giftpack;

class GiftCenterRefreshTask implements Runnable {
	final GiftCenterPage page;

	GiftCenterRefreshTask(GiftCenterPage aPage) {
		page = aPage;
	}

	@Override
	public void run() {
		page.loader.hideAll();
		page.items.clear();
		page.refreshAdapter();
	}

}
