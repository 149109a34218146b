package com.rallano.kk.service.stat;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * Uploads the stat file together with the collected settings. After a successful upload the day's
 * settings count as sent and the send time is kept.
 */
class StatSettingCallback implements StatCallback {
	final FlushThread owner;
	final String statUrl;
	final long now;
	final SharedPreferences pref;

	StatSettingCallback(FlushThread owner, String statUrl, long now, SharedPreferences pref) {
		this.owner = owner;
		this.statUrl = statUrl;
		this.now = now;
		this.pref = pref;
	}

	@Override
	public void onResult(Map params) {
		if (StatUploader.sendStats(new BinaryStatReader(owner.service.statFile), statUrl, params)) {
			pref.edit().putLong("pref_key_last_send_setting_stat_time", now).commit();
			owner.service.lastSendTime = now;
		}
	}
}
