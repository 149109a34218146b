/*
 * Receives the recommended games from CacheManager.fetchRecommendGames and hands any non-empty
 * array to SearchTeamPage.addGameItems, which builds one tile per game.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONArray;

class GameListCallback implements ResultCallback2 {

    final SearchTeamPage page;

    GameListCallback(SearchTeamPage searchTeamPage) {
        page = searchTeamPage;
    }

    public void onGamesLoaded(JSONArray recArray, int netResCode, boolean isNativeData) {
        // A null or empty array adds nothing, so the games container keeps what it already holds.
        if (recArray == null || recArray.length() <= 0) {
            return;
        }
        page.addGameItems(recArray);
    }



    @Override
    public void onResult(Object result, int code, boolean error) {
        // result must be a JSONArray; any other type throws ClassCastException here.
        onGamesLoaded((JSONArray) result, code, error);
    }
}
