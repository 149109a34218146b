/*
 * Floating-window page that lists the groups the current user has joined. It builds its view
 * lazily and fetches the whole group list through CacheManager with a GroupListCallback. The JSON
 * array is parsed into GroupInfo items and shown in a pull-to-refresh list, with a state overlay
 * for errors and empty results. Item taps pass the chosen group to the page listener, the
 * new-group button forwards its view id, and clear tears the view down so the next getView builds
 * it again.
 */
package com.rallano.kk.service.floatwindow.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.ui.DataCallback;
import com.rallano.kk.lib.ui.OverScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGroupPage extends PageBase implements View.OnClickListener, AdapterView.OnItemClickListener, DataCallback {
    private BaseAdapter adapter;
    private OverScrollListViewContainer listContainer;

    public MyGroupPage(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // The view is built once and reused until clear sets rootView back to null.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.view_floating_my_group_page, null);
            View button = rootView.findViewById(R.id.tv_new_group);
            button.setOnClickListener(this);
            listContainer = (OverScrollListViewContainer) rootView.findViewById(R.id.view_container);
            setupList();
        }
        return rootView;
    }

    private void setupList() {
        OverScrollListView listView = listContainer.getOverScrollListView();
        View refreshView = LayoutInflater.from(context)
                .inflate(R.layout.pull_to_refresh_header_light_for_float_window, null);
        listView.setPullToRefreshHeaderView(refreshView);
        // The adapter holds the items list given here without copying it.
        adapter = new GroupAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(R.drawable.float_listview_item_bg_selector);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
    }

    @Override
    public void onSuccess(Object data) {
        refresh();
    }

    @Override
    public void onFinished() {

    }

    @Override
    public ListView getListView() {
        return listContainer == null ? null : listContainer.getOverScrollListView();
    }

    @Override
    public JSONObject buildRequest(int pageIndex, int pageSize) {
        return null;
    }

    @Override
    public void requestPage(int pageIndex, int pageSize) {
        int userId = GongHuiApplication.getInstance().getCurrentUser().userId;
        if (userId != 0) {
            CacheManager.getInstance().fetchUserGroups(
                    userId, new GroupListCallback(this), false);
        }
    }

    /**
     * A null or empty array yields null rather than an empty list. Entries that are not JSON
     * objects are skipped, so three entries with a number in the middle give two groups, and
     * missing fields become empty strings or 0.
     */
    public List parseGroups(JSONArray jsonArray) {
        List groups;
        if (jsonArray == null || jsonArray.length() == 0) {
            groups = null;
        } else {
            int length = jsonArray.length();
            groups = new ArrayList(length);
            for (int i = 0; i < length; i++) {
                JSONObject groupObject = jsonArray.optJSONObject(i);
                if (groupObject != null) {
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.name = groupObject.optString("group_name");
                    groupInfo.id = groupObject.optInt("group_id");
                    groupInfo.privilege = groupObject.optInt("group_privilege");
                    groupInfo.logoUrl = groupObject.optString("logo_url");
                    groups.add(groupInfo);
                }
            }
        }
        return groups;
    }

    public void showList(boolean failed, List list) {
        // A null container means the view was never built or has been cleared, so late results are
        // dropped.
        if (listContainer == null) {
            return;
        }
        if (failed) {
            listContainer.showState(LoadState.ERROR_VIEW);
        } else {
            appendItems(list);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // An empty or null list is still appended and notified first; then the no-groups
            // message covers the list.
            if (list == null || list.isEmpty()) {
                listContainer.showStateWithText(LoadState.MESSAGE_VIEW, "你还没加入任何聊天群");
            } else {
                listContainer.showState(LoadState.NONE);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        // The container is released only when a view exists. Clearing rootView afterwards makes
        // getView rebuild everything.
        if (rootView != null) {
            View newGroupButton = rootView.findViewById(R.id.tv_new_group);
            newGroupButton.setOnClickListener(null);
            listContainer.removeAllViews();
            listContainer = null;
        }
        rootView = null;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (items == null || items.isEmpty() || position == 0) {
            return;
        }
        List list = items;
        // Clicks on header views are ignored; positions are shifted past the headers
        int headerCount = listContainer.getOverScrollListView().getHeaderViewsCount();
        if (headerCount > 0 && position < headerCount) {
            return;
        }
        // The index subtracts the header count, so with one header a tap at position 3 opens
        // items[2].
        GroupInfo groupInfo = (GroupInfo) list.get(position - headerCount);
        if (groupInfo != null && listener != null) {
            listener.onEvent(groupInfo);
        }

    }

    @Override
    public void onClick(View v) {
        // The click is forwarded as a child event carrying the clicked view's id and no data.
        if (listener != null) {
            listener.onChildEvent(v.getId(), null);
        }
    }
}
