/*
 * Receives the cached or fetched game map for GameListPage and updates the page's list and its
 * load-state overlay. On success, a non-empty map rebuilds the list, the adapter is refreshed and
 * any preselected row is checked again. The container then shows no overlay in search mode, or an
 * empty-list message when no game was kept. On error, search mode or an already filled list hides
 * the overlay; otherwise the error view is shown.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

class GameListLoadCallback implements ResultCallback2 {

    final GameListPage page;

    GameListLoadCallback(GameListPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object data, int code, boolean isError) {
        // The payload is cast to JSONObject without a check, and null passes through as null.
        this.onLoaded((JSONObject)data, code, isError);
    }

    public void onLoaded(JSONObject gameMap, int code, boolean isError) {
        if (!isError) {
            // A null or empty map leaves the previous list as it was instead of clearing it.
            if (gameMap != null && gameMap.length() > 0) {
                this.page.applyGameMap(gameMap);
            }

            this.page.adapter.notifyDataSetChanged();
            // selectedPosition already counts header rows, so it goes to setItemChecked unchanged.
            if (this.page.selectedPosition != -1)
            {
                this.page.gameListView.setItemChecked(this.page.selectedPosition, true);
            }
            if (this.page.listMode == 2)
            {
                this.page.mLVContainerGameList.showState(LoadState.NONE);
            }
            else
            {
                if (this.page.gameList != null && this.page.gameList.size() == 0) {
                    this.page.mLVContainerGameList.showStateWithMessage(LoadState.MESSAGE_VIEW, this.page.activity.getResources().getString(R.string.no_game));
                } else {
                    this.page.mLVContainerGameList.showState(LoadState.NONE);
                }
            }



        } else if (this.page.listMode == 2) {
            this.page.mLVContainerGameList.showState(LoadState.NONE);
        } else if (this.page.gameList != null && this.page.gameList.size() != 0) {
            this.page.mLVContainerGameList.showState(LoadState.NONE);
        } else {
            this.page.mLVContainerGameList.showState(LoadState.ERROR_VIEW);
        }

    }


}
