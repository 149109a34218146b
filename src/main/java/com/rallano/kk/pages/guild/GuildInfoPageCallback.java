/*
 * Callback given to the loading dialog; when it is invoked it hides the guild info page with
 * animation.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.pages.common.SimpleCallback;

class GuildInfoPageCallback implements SimpleCallback {

	final GuildInfoPage page;

	GuildInfoPageCallback(GuildInfoPage page) {
		this.page = page;
	}

	@Override
	public void onCallback() {
		page.hideAnimated(true);
	}

}
