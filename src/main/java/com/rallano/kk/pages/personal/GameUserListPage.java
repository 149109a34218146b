/*
 * Paged list of the users tied to one game. onShow stores the game id from its argument, and
 * buildRequest puts that id, the page number and the page size into a request for /game/userList.
 * UserListAdapter draws each returned user object, and tapping a row opens MemberInfoPage with
 * that row's user_id.
 */
package com.rallano.kk.pages.personal;

import android.view.View;
import android.widget.BaseAdapter;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.PagedListPage;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUserListPage extends PagedListPage {

    /**
     * Stays 0 until an Integer arrives in onShow.
     */
    private int gameId;

    public GameUserListPage(PageActivity activity) {
        super(activity);

        initTitleBar();
        initItems();
    }

    private void initTitleBar() {
        setBackVisible(true);
        setRightVisible(false);
        setTitle("他们也在玩");
    }

    private void initItems() {
        // Any adapter already attached is invalidated before it is replaced by a fresh
        // UserListAdapter over the page's item list.
        BaseAdapter baseAdapter = (BaseAdapter) getAdapter();
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetInvalidated();
        }
        setAdapter(new UserListAdapter(this, activity, getItems()));
    }

    @Override
    public void onShow(Object args) {
        // gameId is updated before super.onShow runs. A null or non-Integer argument keeps the
        // previous id, which is 0 if none was ever given.
        if (args != null && (args instanceof Integer)) {
            gameId = (Integer) args;
        }
        super.onShow(args);
    }

    @Override
    public JSONObject buildRequest(int page, int pageSize) {
        JSONObject requestParam = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("game_id", gameId);
            data.put("page", page);
            data.put("page_size", pageSize);
            requestParam.put("DATA", data);
            requestParam.put("URL", "/game/userList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam;
    }

    @Override
    protected void onBackClick(View v) {
        super.onBackClick(v);
        hideAnimated(true);
    }

    @Override
    public void onListItemClick(OverScrollListView l, View v, int position, long id) {
        JSONObject userInfo = (JSONObject) l.getItemAtPosition(position);
        // Rows that are not present are skipped. A missing user_id is passed as 0 by optInt.
        if (userInfo != null) {
            activity.showPage(MemberInfoPage.class, true, userInfo.optInt("user_id"));
        }
    }
}
