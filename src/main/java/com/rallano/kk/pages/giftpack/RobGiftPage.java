/*
 * Rob-gift tab: a paged list from ListPage whose requests target the getRobKa endpoint, shown
 * through GameListAdapter; tapping a row opens that game's GiftTabPage.
 */
package com.rallano.kk.pages.giftpack;

import android.view.View;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.ListPage;
import com.rallano.kk.pages.giftlist.GiftTabPage;

import org.json.JSONException;
import org.json.JSONObject;

public class RobGiftPage extends ListPage {

    public RobGiftPage(PageActivity activity) {
        super(activity);
        setTitleVisible(false);
        GameListAdapter followGameAdapter = new GameListAdapter(this, activity,
                getItems());
        setListAdapter(followGameAdapter);

    }

    @Override
    public JSONObject buildRequest(int page, int pageItemCount) {
        JSONObject data = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            data.put("page", page);
            data.put("page_size", pageItemCount);
            params.put("DATA", data);
            params.put("URL", "/ghcm/ka.getRobKa");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    @Override
    public void onItemClick(OverScrollListView list, View item, int position,
                            long id) {
        // A null item at the tapped position is ignored; a missing game_id or game_name becomes 0
        // or empty text through optInt and optString.
        JSONObject game = (JSONObject) list.getItemAtPosition(position);
        if (game != null) {
            int mGameId = game.optInt("game_id");
            String mGameName = game.optString("game_name");
            GiftTabPage mGiftTabPage = new GiftTabPage(
                    activity, mGameId, mGameName);
            mGiftTabPage.showWithData(null, true);
        }
    }
}
