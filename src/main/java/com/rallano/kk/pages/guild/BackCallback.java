/*
 * Holds the introduction page that opened the loading dialog and, once the dialog reports back,
 * hides that page with animation.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.pages.common.SimpleCallback;

/**
 * Confirming the loading dialog leaves the page.
 */
class BackCallback implements SimpleCallback {	

	final GuildIntroductionPage page;
	
	BackCallback(GuildIntroductionPage guildIntroductionPage) {
		this.page = guildIntroductionPage;
	}

	@Override
	public void onCallback() {
		page.hideAnimated(true);
	}
}
