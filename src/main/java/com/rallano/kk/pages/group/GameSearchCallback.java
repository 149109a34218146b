/*
 * Turns a game chosen on the search page into a selection result for GameListPage. It reads id and
 * name from the chosen JSON object and builds a GameItem with no icon or package name. It returns
 * that item through the page, reached via the click listener.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.search.SearchResultPage;

import org.json.JSONObject;

class GameSearchCallback implements SearchResultPage.SearchCallback<Object> {

    final SearchClickListener listener;

    GameSearchCallback(SearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(Object object) {
        this.onGameSelected((JSONObject)object);
    }

    public void onGameSelected(JSONObject game) {
        if (game != null)
        {
            int gameId = game.optInt("id");
            String gameName = game.optString("name");
            GameItem item = new GameItem();
            item.setId(gameId);
            item.setName(gameName);

            this.listener.page.setResult(item);
            this.listener.page.hideAnimated(true);
        }
    }
}
