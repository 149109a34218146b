/*
 * Title-bar page listing the current user's groups. It loads them through CacheManager with a
 * GroupLoadCallback that fills the shared groups list in priority order and refreshes the adapter.
 * Loads are triggered in three ways: when the page receives a message, by the
 * MESSAGE_REFRESH_PERSONAL_GROUP event registered in onShow, and by the refresh listener's
 * onSuccess. Tapping a group opens its chat page.
 */
package com.rallano.kk.pages.personal;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.lib.ui.DataCallback;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@PageLayout(layout = R.layout.page_listview_container)
public class GroupListPage extends TitleBarPage
        implements
            AdapterView.OnItemClickListener,
            EventListener,
            DataCallback {

    /**
     * Package-visible because GroupLoadCallback sets its state overlay; groupAdapter and groups
     * are read the same way.
     */
    OverScrollListViewContainer listContainer;
    /** 群列表 **/
    private OverScrollListView listView;
    /** 群列表适配器 **/
    GroupListAdapter groupAdapter;
    /** 群数据 **/
    List groups = new ArrayList();;

    public GroupListPage(PageActivity activity) {
        super(activity);
        // initTitleBar also builds the list, so listContainer and the adapter exist as soon as the
        // constructor returns.
        initTitleBar();
    }

    private void initTitleBar() {
        setTitle("群"); 
        TextView optionButton = (TextView)findView(R.id.btn_comm_right);
        Drawable d = activity.getResources().getDrawable(R.drawable.btn_nav_menu);
        optionButton.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        initListView();
    }
    
    @Override
    protected void onRightClick() {
        // The last argument is the report tag passed through to the add-group menu.
        AppUtils.showAddGroupMenu(activity, findView(R.id.btn_comm_right), true, "search`group_list``");
    }

    private void initListView() {
        listContainer = (OverScrollListViewContainer) findView(R.id.list_view_container);
        listView = listContainer.getOverScrollListView();
        listContainer.showPullToRefreshHeader();
        listContainer.setOnRefreshListener(this);
        // The adapter holds this same groups list instance. sortGroups clears and refills it in
        // place, so calling notifyDataSetChanged is enough for the list to show new data.
        groupAdapter = new GroupListAdapter(activity, groups);
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onShow(Object args) {
        // Pull-to-refresh is switched off on every show, and the page registers for the
        // group-refresh event at that point.
        listContainer.setRefreshable(false);
        EventBus.getInstance().register(EventType.MESSAGE_REFRESH_PERSONAL_GROUP, this);
        super.onShow(args);
    }

    @Override
    public void onMessage(Object returnArg) {
        if (listView != null) {
            listView.requestFocus();
        }
        // Each incoming message forces a server fetch (isLocalCache false) rather than a cached
        // one.
        loadGroups(false);
        super.onMessage(returnArg);
    }

    private void loadGroups(boolean isLocalCache) {
        // No fetch is made while the user id is 0, so the list and its overlay stay as they were.
        if (GongHuiApplication.getInstance().getCurrentUser().userId != 0) {
            CacheManager.getInstance().fetchUserGroups(GongHuiApplication.getInstance().getCurrentUser().userId,
                    new GroupLoadCallback(this), isLocalCache);
        }
    }

    // orders the groups by privilege, highest first
    void sortGroups(JSONArray data) {
        // Clearing first means a result with no groups leaves the list empty, which
        // GroupLoadCallback turns into the "no group" message.
        groups.clear();
        int lenth = data.length();
        if(data != null && lenth > 0) {
            // Three passes for privilege 2, 1, 0 keep the server order within each privilege and
            // drop groups with any other value. Example: privileges [0,2,1,2] at indexes 0–3 give
            // the order 1, 3, 2, 0.
            for (int i = 2; i >= 0; i--) {
                for (int j = 0; j < lenth; j++) {
                    if (data.optJSONObject(j).optInt("group_privilege") == i) {
                        groups.add(data.optJSONObject(j));
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(Object data) {
        // Non-null refresh data triggers a server fetch; null falls back to the local cache.
        if (data != null) {
            loadGroups(false);
        } else {
            loadGroups(true);
        }
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        // The raw group JSON is passed to ChatPage along with a key of type 1 and the group id.
        JSONObject item = (JSONObject) parent.getItemAtPosition(pos);
        if (item != null) {
            new ChatPage(activity, KeyPair.of(1,
                    item.optInt("group_id")), item).showWithData(null, true);
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("enter_chat_group_from_contacts```");
        }
    }

    @Override
    public void onEvent(Event e) {
        // Only MESSAGE_REFRESH_PERSONAL_GROUP is registered in onShow, and it triggers a
        // server reload.
        switch (e.type) {
            case MESSAGE_REFRESH_PERSONAL_GROUP :
                loadGroups(false);
            break;
        }
    }
}
