/*
 * Receives the guild-bar result from CacheManager.fetchGuildBar and first closes the loading
 * dialog. When updating is false, a non-null result is stored in guildInfo and shown, and a null
 * result opens the error dialog. When updating is true, it asks the user whether to fetch again.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class GuildInfoLoadCallback implements ResultCallback2 {
	
	final GuildIntroductionPage page;

	
	GuildInfoLoadCallback(GuildIntroductionPage guildIntroductionPage) {
		this.page = guildIntroductionPage;
	}
	
	@Override
	public void onResult(Object data, int status, boolean updating) {
		handleGuildInfo((JSONObject) data, status, updating);
	}
	
	public void handleGuildInfo(JSONObject response, int status, boolean updating) {
		AppUtils.closeDialog(page.getActivity());
		if (!updating) {
			if (response != null) {
				page.guildInfo = response;
				page.showGuildInfo(page.guildInfo);
			} else {
				page.showLoadError();
			}
		} else {
			page.retryFetch();
		}
	}
}
