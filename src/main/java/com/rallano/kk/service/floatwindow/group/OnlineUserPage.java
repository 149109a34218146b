/*
 * Paged floating-window list of online players for the current game. It builds its list container
 * in code and requests pages through BaseListPage using a game id, page and size. The list array
 * is parsed into UserInfo items and shown with pull-to-refresh and load-more. The refreshing flag
 * decides whether a result ends the load-more indicator or switches the container's state view,
 * and showList clears the flag after a successful result.
 */
package com.rallano.kk.service.floatwindow.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.ui.DataCallback;
import com.rallano.kk.lib.ui.LoadMoreListener;
import com.rallano.kk.lib.ui.OverScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineUserPage extends BaseListPage implements LoadMoreListener, DataCallback {
    /**
     * True while a load-more request is in flight; onLoadMore sets it and showList clears it after
     * a successful result.
     */
    private boolean refreshing = false;
    private BaseAdapter adapter;
    private OverScrollListViewContainer listContainer;

    public OnlineUserPage(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        if (rootView == null) {
            // The container itself is the root view, sized to fill its parent.
            listContainer = new OverScrollListViewContainer(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listContainer.setLayoutParams(layoutParams);
            setupList();
            rootView = listContainer;
        }
        return listContainer;
    }

    private void setupList() {
        OverScrollListView listView = listContainer.getOverScrollListView();
        View headerView = LayoutInflater.from(context)
                .inflate(R.layout.pull_to_refresh_header_light_for_float_window, null);
        listView.setPullToRefreshHeaderView(headerView);
        View footerView = LayoutInflater.from(context)
                .inflate(R.layout.pull_to_load_more_footer_for_float_window, null);
        listView.setPullToLoadMoreFooterView(footerView);
        // The same adapter object also serves as the item click listener, so row taps reveal its
        // message buttons.
        OnlineUserAdapter onlineUserAdapter = new OnlineUserAdapter(this, context, items);
        listView.setOnItemClickListener(onlineUserAdapter);
        adapter = onlineUserAdapter;
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(R.drawable.float_listview_item_bg_selector);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
    }

    @Override
    public ListView getListView() {
        return listContainer == null ? null : listContainer.getOverScrollListView();
    }

    @Override
    public void onLoadMore() {
        // The flag must be set before loadMore so that showList treats the result as a load-more
        // completion rather than a first load.
        refreshing = true;
        loadMore();
    }

    @Override
    public JSONObject buildRequest(int pageIndex, int pageSize) {
        JSONObject result = null;
        try {
            JSONObject data = new JSONObject();
            // gameId comes from the page base, and page and page_size pass through unchanged from
            // requestPage.
            data.put("game_id", gameId);
            data.put("page_size", pageSize);
            data.put("page", pageIndex);
            result = new JSONObject();
            result.put("DATA", data);
            result.put("URL", "/game/userList");
        } catch (JSONException err) {
            err.printStackTrace();
        }
        return result;
    }

    @Override
    public List parseList(Object jsonObject) {
        return parseUsers((JSONObject) jsonObject);
    }

    @Override
    public void onSuccess(Object data) {
        // During load-more only the state overlay is cleared; otherwise the page is refreshed.
        if (refreshing) {
            listContainer.showState(LoadState.NONE);
        } else {
            refresh();
        }
    }

    @Override
    public void onFinished() {

    }

    public List parseUsers(JSONObject jsonObject) {
        // A missing or empty list array yields null, which showList treats as empty. Non-object
        // entries are skipped, and missing fields default to 0 or empty strings.
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        List users;
        if (jsonArray == null || jsonArray.length() == 0) {
            users = null;
        } else {
            int length = jsonArray.length();
            users = new ArrayList(length);
            for (int i = 0; i < length; i++) {
                JSONObject userObject = jsonArray.optJSONObject(i);
                if (userObject != null) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.userId = userObject.optInt("user_id");
                    userInfo.nickName = userObject.optString("nick_name");
                    userInfo.logoUrl = userObject.optString("logo_url");
                    userInfo.signature = userObject.optString("signature");
                    users.add(userInfo);
                }
            }
        }
        return users;
    }

    @Override
    public void showList(boolean failed, List list) {
        if (listContainer == null) {
            return;
        }
        OverScrollListView listView = listContainer.getOverScrollListView();
        if (failed) {
            // Any failure disables load-more. During load-more only the indicator is stopped, so
            // existing rows stay visible; otherwise the error view is shown.
            listView.setLoadMoreEnabled(false);
            if (refreshing) {
                listContainer.refreshComplete();
            } else {
                listContainer.showState(LoadState.ERROR_VIEW);
            }
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // An empty page turns load-more off, and on a first load it shows the no-players
            // message.
            if (list == null || list.isEmpty()) {
                listView.setLoadMoreEnabled(false);
                if (refreshing) {
                    listContainer.refreshComplete();
                } else {
                    listContainer.showStateWithText(LoadState.MESSAGE_VIEW, "暂无玩家信息");
                }
            } else {
                if (refreshing) {
                    listContainer.refreshComplete();
                } else {
                    listContainer.showState(LoadState.NONE);
                }
                // Load-more is switched on only when this page returned at least 10 users: 10
                // enables it, while 9 leaves it as it was.
                if (list.size() > 9) {
                    listView.setLoadMoreEnabled(true);
                }
            }
            refreshing = false;
        }
    }
}
