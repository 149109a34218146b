/*
 * Reacts to a join-guild result for the header. One specific error code opens the join
 * verification page for the guild, success with data posts a join event, and anything else toasts
 * the error message.
 */
package com.rallano.kk.pages.main.guild;

import android.widget.Toast;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.pages.guild.GuildJoinVerificationPage;
import com.rallano.kk.pages.remote.JoinResultCallback;

import org.json.JSONObject;

class JoinGuildCallback implements JoinResultCallback {

	final GuildHeaderView header;
	
	JoinGuildCallback(GuildHeaderView header) {
		this.header = header;
	}
	
	@Override
	public void onResult(int errorCode, String errorMsg, JSONObject json) {
		if (errorCode == 1200004) {
			header.pageActivity.showPage(GuildJoinVerificationPage.class, true, header.guildInfo.optInt("guild_id"));
		} else if (errorCode == 0 && json != null) {
			EventBus.getInstance().post(EventType.MESSAGE_JOIN_GUILD_SUCCESS, null);
		} else {
			Toast.makeText(header.pageActivity, errorMsg, Toast.LENGTH_SHORT).show();
		}
	}
}
