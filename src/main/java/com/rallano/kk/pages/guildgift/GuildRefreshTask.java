/*
 * Runnable that tells InstalledGameHeader's game adapter its data changed, and does nothing while
 * that adapter is null.
 */
package com.rallano.kk.pages.guildgift;

class GuildRefreshTask implements Runnable {
	final InstalledGameHeader page;

	GuildRefreshTask(final InstalledGameHeader aPage) {
		page = aPage;
	}

	@Override
	public void run() {
		if (page.gameAdapter != null) {
			page.gameAdapter.notifyDataSetChanged();
		}
	}
}
