/*
 * Finishes the installed-game load for InstalledGameHeader: an error or null response disables the
 * header; otherwise it parses the data, loads the installed games and enables the header only if
 * games is non-empty. onLoadFinished(true) is called on both paths.
 */
package com.rallano.kk.pages.guildgift;

import org.json.JSONObject;

import com.rallano.kk.lib.callback.ResultCallback2;

class GuildLoadCallback implements ResultCallback2 {
	final InstalledGameHeader page;

	GuildLoadCallback(final InstalledGameHeader aPage) {
		page = aPage;
	}

	@Override
	public void onResult(Object result, int statusCode, boolean isException) {
		onResult((JSONObject) result, statusCode, isException);
	}

	public void onResult(JSONObject data, int statusCode, boolean isException) {
		if (isException || data == null) {
			page.setEnabled(false);
			page.onLoadFinished(true);
			return;
		}
		page.parseInstalled(data);
		page.loadInstalledGames();
		if (page.games != null && page.games.size() > 0) {
			page.setEnabled(true);
		} else {
			page.setEnabled(false);
		}
		page.onLoadFinished(true);
	}
}
