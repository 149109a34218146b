/*
 * Receives the installed-game map fetched by SearchGroupHomePage and forwards it for display.
 * Results served from the database are ignored, as are null or empty maps, so only a fresh
 * non-empty result rebuilds the grid.
 */
package com.rallano.kk.pages.group;

import org.json.JSONObject;

import com.rallano.kk.lib.callback.ResultCallback2;

class InstalledGamesCallback implements ResultCallback2 {

	final SearchGroupHomePage page;

	InstalledGamesCallback(SearchGroupHomePage searchGroupHomePage) {
		this.page = searchGroupHomePage;
	}

	@Override
	public void onResult(Object result, int id, boolean fromDb) {
		handleInstalledGames((JSONObject) result, id, fromDb);
	}

	public void handleInstalledGames(JSONObject result, int id, boolean fromDb) {
		if (!fromDb) {
			if (result == null || result.length() <= 0) {
				return;
			}
			page.showInstalledGames(result);
		}
	}
}
