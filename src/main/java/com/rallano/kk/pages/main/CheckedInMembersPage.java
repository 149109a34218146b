/*
 * Shows the members of one guild who signed in today, as a list with pull-to-refresh and
 * pull-to-load-more. onShow takes the guild id and starts a refresh. The refresh callback and
 * onLoadMore both call loadMembers, which sends a paged request. CheckedInMembersCallback applies
 * the reply to members, pageIndex and container, which this page shares with
 * CheckedInMemberAdapter. Tapping a row opens that member's info page.
 */
package com.rallano.kk.pages.main;

import android.view.View;
import android.widget.AdapterView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.lib.ui.DataCallback;
import com.rallano.kk.lib.ui.LoadMoreListener;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.pages.personal.MemberInfoPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@PageLayout(value = R.layout.page_listview_container)
public class CheckedInMembersPage extends TitleBarPage implements AdapterView.OnItemClickListener,
        LoadMoreListener, DataCallback {

    OverScrollListViewContainer container;
    OverScrollListView listView;
    CheckedInMemberAdapter adapter;
    /**
     * Read once when the page is built.
     */
    private UserInfo currentUser = GongHuiApplication.getInstance().getCurrentUser();
    /**
     * Holds the member JSONObjects shared by the adapter and the callback. Every change needs
     * adapter.notifyDataSetChanged.
     */
    List members = new ArrayList();
    /**
     * Counts the pages already loaded. The next request asks for pageIndex + 1, and the callback
     * increments it after each successful reply.
     */
    int pageIndex;
    /**
     * Stays 0 unless onShow receives an Integer.
     */
    private int guildId;

    public CheckedInMembersPage(PageActivity pageActivity) {
        super(pageActivity);
        setTitle("今天签到的人员");
        initViews();
    }

    /**
     * This page is both the refresh listener and the load-more listener, so both gestures end in
     * loadMembers.
     */
    private void initViews() {
        container = (OverScrollListViewContainer) findViewById(R.id.list_view_container);
        listView = container.getOverScrollListView();
        container.showPullToRefreshHeader();
        container.setOnRefreshListener(this);
        container.showPullToLoadMoreFooter();
        container.setOnLoadMoreListener(this);
        adapter = new CheckedInMemberAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onShow(Object params) {
        if (params instanceof Integer) {
            this.guildId = (Integer) params;
        }
        container.startRefresh(false);
    }

    private void loadMembers() {
        // A refresh resets the counter, so it requests page 1. A load-more asks for the page after
        // the last one loaded; for example, pageIndex 2 requests page 3.
        if (listView.isRefreshing()) {
            pageIndex = 0;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("guild_id", this.guildId);
            json.put("user_id", this.currentUser.userId);
            json.put("page", pageIndex + 1);
            json.put("page_size", 50);

            JSONObject data = new JSONObject();
            data.put("DATA", json);
            data.put("URL", "/ghcm/guild.todaySignInMembers");
            CheckedInMembersCallback callback = new CheckedInMembersCallback(this, 6, data);
            ActionManager.getInstance().send(callback);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Object data) {
        loadMembers();
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onLoadMore() {
        loadMembers();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item is the member JSONObject returned by the adapter's getItem. A missing user_id
        // opens the info page with 0.
        JSONObject item = (JSONObject) adapterView.getItemAtPosition(position);
        if (item != null) {
            new MemberInfoPage(this.activity).showWithData(item.optInt("user_id"), true);
        }
    }
}
