/*
 * Posted when a section fails; hides the page's sections and clears the content helper's data.
 */
package com.rallano.kk.pages.guild2;

class GuildHomeReloadTask implements Runnable {
	final GuildHomePage page;

	GuildHomeReloadTask(GuildHomePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.sectionManager.hideAll();
		page.contentHelper.clearData();
	}
}
