/*
 * Answers the retry dialog from GuildIntroductionPage.retryFetch: confirm fetches the guild info
 * again with isRefresh true, and cancel hides the page.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.pages.common.DualCallback;

class GuildPageCallback implements DualCallback {
	
	final GuildIntroductionPage page;
	
	GuildPageCallback(GuildIntroductionPage guildIntroductionPage) {
		this.page = guildIntroductionPage;
	}

	@Override
	public void onConfirm() {
		page.fetchGuildInfo(true);
	}

	@Override
	public void onCancel() {
		page.hideAnimated(true);
	}
}
