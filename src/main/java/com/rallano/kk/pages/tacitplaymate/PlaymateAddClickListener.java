/*
 * Add-friend button handler for one playmate row. It stores the row position in the page's
 * selectedIndex before sending the request, so the later PLAYMATE_ADD_STATUS_CHANGED event marks
 * that row pending. It then reports the click with the current user's id.
 */
package com.rallano.kk.pages.tacitplaymate;

import android.view.View;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.remote.FriendActions;

import org.json.JSONObject;

class PlaymateAddClickListener implements View.OnClickListener {
    final PlaymateAdapter adapter;
    final int position;
    final JSONObject playmate;

    PlaymateAddClickListener(PlaymateAdapter playmateAdapter, int itemPosition, JSONObject item) {
        this.adapter = playmateAdapter;
        this.position = itemPosition;
        this.playmate = item;
    }

    @Override
    public void onClick(View view) {
        // Only the last clicked row is kept; two clicks before the event leave only the second one
        // recorded.
        this.adapter.page.selectedIndex = this.position;
        FriendActions.addFriendDefault(this.adapter.page.activity, this.playmate.optInt("playmate_id"),
                "tacitPlaymate");
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_hp_add`" + GongHuiApplication.getInstance()
                .getCurrentUser().userId + "``");
    }
}
