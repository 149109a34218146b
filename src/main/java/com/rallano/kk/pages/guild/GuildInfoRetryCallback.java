/*
 * Retry dialog callback: confirm reloads the page using whichever stored ID matches its account
 * mode, and cancel hides the page with animation.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.pages.common.DualCallback;

class GuildInfoRetryCallback implements DualCallback {

	final GuildInfoPage page;

	GuildInfoRetryCallback(GuildInfoPage page) {
		this.page = page;
	}

	@Override
	public void onConfirm() {
		page.loadGuildInfo(page.publicAccount ? page.publicGuildId
				: page.guildId);
	}

	@Override
	public void onCancel() {
		page.hideAnimated(true);
	}

}
