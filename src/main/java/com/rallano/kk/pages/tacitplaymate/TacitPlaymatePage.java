/*
 * List page of suggested playmates. Each onShow creates a fresh PlaymateAdapter, subscribes to two
 * events and starts a refresh. onDataLoaded sends the user's id to the friend.tacitPlaymates
 * endpoint, and TacitPlaymateListCallback fills the adapter. Tapping a row opens that member's
 * profile. The add button, together with the PLAYMATE_ADD_STATUS_CHANGED event, marks the chosen
 * row pending.
 */
package com.rallano.kk.pages.tacitplaymate;

import android.view.View;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.OverScrollListPage;
import com.rallano.kk.pages.personal.MemberInfoPage;

import org.json.JSONException;
import org.json.JSONObject;

public class TacitPlaymatePage extends OverScrollListPage implements EventListener {
    PlaymateAdapter adapter;
    /**
     * Position of the row whose add button was last clicked; PlaymateAddClickListener writes it
     * and onEvent reads it.
     */
    int selectedIndex;

    public TacitPlaymatePage(PageActivity pageActivity) {
        super(pageActivity);
        this.setTitle("合拍玩伴");
        this.setRightVisible(false);
        this.showPullToRefreshHeader();
    }

    @Override
    public void onShow(Object args) {
        super.onShow(args);
        // The adapter is created here, so onEvent and the list callback depend on onShow
        // having run.
        this.adapter = new PlaymateAdapter(this);
        this.setListAdapter(this.adapter);
        EventBus.getInstance().register(EventType.MESSAGE_FRIEND_LIST_CHANGED, this);
        EventBus.getInstance().register(EventType.PLAYMATE_ADD_STATUS_CHANGED, this);
        this.startRefresh(false);
        // Putting null under this key clears the stored value.
        GongHuiApplication.getInstance().getPreferences().edit().putString
                ("pref_friend_presenter_new_data", null).commit();
    }

    @Override
    protected void onDataLoaded(OverScrollListView listView, Object data) {
        JSONObject request;
        super.onDataLoaded(listView, data);
        try {
            JSONObject params = new JSONObject();
            params.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            request = new JSONObject();
            // Request shape: the parameters go under "DATA" and the endpoint path goes under
            // "URL".
            request.put("DATA", params);
            request.put("URL", "/ghcm/friend.tacitPlaymates");
        }
        catch(JSONException e) {
            // If building the request fails, nothing is sent and the list is left as it is.
            e.printStackTrace();
            return;
        }

        ActionManager.getInstance().send(new TacitPlaymateListCallback(this, 6, request));
    }

    @Override
    protected void onListItemClick(OverScrollListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        JSONObject item = (JSONObject) listView.getItemAtPosition(position);
        // A null item, which PlaymateAdapter.getItem returns for an out-of-range position, opens
        // nothing.
        if (item != null) {
            new MemberInfoPage(this.activity).showWithData(item.optInt("playmate_id"), true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the same two event types that onShow registered.
        EventBus.getInstance().unregister(EventType.MESSAGE_FRIEND_LIST_CHANGED, this);
        EventBus.getInstance().unregister(EventType.PLAYMATE_ADD_STATUS_CHANGED, this);
        super.onDestroy();
    }

    @Override
    public void onEvent(Event event) {
        switch(event.type) {
            case MESSAGE_FRIEND_LIST_CHANGED: {
                // A friend-list change only shows the pull-to-refresh header here; it does not
                // reload the rows itself.
                this.showPullToRefreshHeader();
                break;
            }
            case PLAYMATE_ADD_STATUS_CHANGED: {
                // selectedIndex must name an existing row, or set throws; notifyDataSetChanged
                // then redraws that row with a disabled waiting button.
                this.adapter.pendingStates.set(this.selectedIndex, true);
                this.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
