/*
 * Callback for the installed-games list fetch that updates InstalledGameListPage through its
 * package-visible fields. A fresh server result is parsed into the page's games and the adapter is
 * refreshed. It then shows either an empty-list message or no overlay. A cached result only
 * decides between no overlay and the error view.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

class GameListResultHandler implements ResultCallback2 {

    final InstalledGameListPage outer;

    GameListResultHandler(InstalledGameListPage page) {
        outer = page;
    }

    @Override
    public void onResult(Object data, int requestId, boolean isLocalCache) {
        // The argument's static type is JSONObject after the cast, so this calls the overload
        // below rather than recursing.
        this.onResult((JSONObject)data, requestId, isLocalCache);
    }

    public void onResult(JSONObject data, int requestId,
            boolean isLocalCache) {
        // An empty JSONObject from the server is not parsed, but the empty-list check below still
        // runs on whatever games already holds.
        if(!isLocalCache){
            if ((data != null) && (data.length() > 0)) {
                outer.parseGames(data);
                outer.adapter.notifyDataSetChanged();
            }
            if(outer.games != null && outer.games.size() == 0) {
                outer.mLVContainerGameList.showStateWithText(LoadState.MESSAGE_VIEW, outer.activity.getResources().getString(R.string.no_game));
            } else {
                outer.mLVContainerGameList.showState(LoadState.NONE);
            }
        }else{
            // A null games list counts as "has content" here; only a list that exists and is empty
            // shows the error view.
            if(outer.games == null || outer.games.size() != 0) {
                outer.mLVContainerGameList.showState(LoadState.NONE);
            }else{
                outer.mLVContainerGameList.showState(LoadState.ERROR_VIEW);
            }
        }
    }
}
