/*
 * Receives the activation-code fetch result for ActivationCodeHeader. It copies up to four game
 * objects from the result's list array, hands them to the header for display, and then reports
 * whether the load succeeded.
 */
package com.rallano.kk.pages.giftpack;

import android.view.View;

import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONArray;
import org.json.JSONObject;

class ActivationCodeCallback implements ResultCallback2<JSONObject> {

    final ActivationCodeHeader header;

    ActivationCodeCallback(ActivationCodeHeader header) {
        this.header = header;
    }

    @Override
    public void onResult(JSONObject result, int id, boolean discarded) {
    	// A discarded or null result counts as a failed load, so the header is told false and none
    	// of its views change.
    	if (discarded || result == null) {
    		header.onLoadFinished(false);
        } else {
            JSONArray gameArray = result.optJSONArray("list");
            // A missing or empty list is still a successful load, but there is nothing to show, so
            // the header is disabled.
            if (gameArray == null || gameArray.length() == 0) {
            	header.setEnabled(false);
            	header.onLoadFinished(true);
                return;
            }

            // A slot stays null when the list is shorter than four or when an entry is not an
            // object, and showGames skips null slots; for example, a list of 6 fills only games[0]
            // to games[3].
            JSONObject[] games = new JSONObject[4];
            int len = gameArray.length();
            for (int i = 0; i < len && i < 4; i++) {
                JSONObject data = gameArray.optJSONObject(i);
                if (data != null) {
                    games[i] = data;
                }
            }
            
            header.container.setVisibility(View.VISIBLE);
            header.showGames(games);
            header.onLoadFinished(true);
        }
    }
}
