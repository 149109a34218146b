/*
 * Passed to the confirm dialog from GuildIntroductionPage.showLoadError, so acknowledging a failed
 * load hides the page with animation.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.pages.common.SimpleCallback;

class ErrorBackCallback implements SimpleCallback{
	
	final GuildIntroductionPage page;
	
	ErrorBackCallback(GuildIntroductionPage guildIntroductionPage) {
		this.page = guildIntroductionPage;
	}

	@Override
	public void onCallback() {
		page.hideAnimated(true);
	}
}
