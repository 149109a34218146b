/*
 * Takes a guild-info result, stores it as the header's guildInfo and loads its logo_url into the
 * header logo, using the default avatar as fallback. A null result changes nothing, and startId
 * and completed are ignored.
 */
package com.rallano.kk.pages.main.guild;

import com.rallano.kk.R;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class GuildLogoCallback implements ResultCallback2 {

	final GuildHeaderView header;
	
	GuildLogoCallback(GuildHeaderView header) {
		this.header = header;
	}
	
	@Override
	public void onResult(Object result, int startId, boolean completed) {
		loadLogo((JSONObject) result, startId, completed);
	}
	
	public void loadLogo(JSONObject json, int startId, boolean completed) {
		if (json != null) {
			header.guildInfo = json;
			AppUtils.loadThumbnail(header.logoView, header.guildInfo.optString("logo_url"), R.drawable.guild_default_avatar_big);
		}
	}
}
