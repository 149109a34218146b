package com.rallano.kk.pages.main.guild;

import com.rallano.kk.R;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class GuildLogoCallback implements ResultCallback2 {

	final GuildHeaderView this$0;
	
	GuildLogoCallback(GuildHeaderView this$0) {
		this.this$0 = this$0;
	}
	
	@Override
	public void onResult(Object result, int startId, boolean completed) {
		loadLogo((JSONObject) result, startId, completed);
	}
	
	/**
	 * A null result leaves guildInfo and the logo untouched. Otherwise guildInfo is replaced and
	 * logo_url is loaded. startId and completed are not used.
	 */
	public void loadLogo(JSONObject json, int startId, boolean completed) {
		if (json != null) {
			this$0.guildInfo = json;
			AppUtils.loadThumbnail(this$0.logoView, this$0.guildInfo.optString("logo_url"), R.drawable.guild_default_avatar_big);
		}
	}
}
