/*
 * Handles the fetchRobKa result for RobHeader. It passes up to six game objects from the list
 * array to showGames and reports the load outcome.
 */
package com.rallano.kk.pages.giftpack;

import android.view.View;

import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONArray;
import org.json.JSONObject;

class RobCallback implements ResultCallback2<JSONObject> {

	final RobHeader header;
	
	RobCallback(RobHeader header) {
		this.header = header;
	}
	
	@Override
	public void onResult(JSONObject result, int id, boolean discarded) {
		// A discarded or null result reports a failed load without touching the header's views.
		if (discarded || result == null) {
    		header.onLoadFinished(false);
        } else {
            JSONArray gameArray = result.optJSONArray("list");
            // A missing or empty list disables the header but still counts as a successful load.
            if (gameArray == null || gameArray.length() == 0) {
            	header.setEnabled(false);
            	header.onLoadFinished(true);
                return;
            }

            // Six slots cap the number of tiles shown; entries that are not objects stay null, and
            // showGames skips them.
            JSONObject[] games = new JSONObject[6];
            int len = gameArray.length();
            for (int i = 0; i < len && i < 6; i++) {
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
