/*
 * Shows a guild's chat groups: header sections for the fans group and the default group, followed
 * by the group list adapter. Everything is built in setData once a GuildDetail arrives. A refresh
 * starts both the section loads and the group list request, and updateEmptyState runs after each
 * finishes, choosing between the error view and no message only when both are done. Organization
 * or group change events trigger a refresh, deferred to onShow while another page is current.
 * Tapping a group opens its chat, or first asks to join when its group_privilege is 3.
 */
package com.rallano.kk.pages.guild.group;

import android.view.View;
import android.widget.BaseAdapter;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.list.ListLoadListener;
import com.rallano.kk.lib.list.ListSectionManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.OverScrollListPage;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.main.guild.GuildGroupAdapter;
import com.rallano.kk.pages.main.guild2.GuildDetail;
import com.rallano.kk.pages.remote.GroupActions;

import org.json.JSONObject;

/**
 * 分组管理
 */
public class OrganizationPage extends OverScrollListPage implements
        EventListener, ListLoadListener {

    /**
     * Created in initSections during setData, so the lifecycle methods below rely on setData
     * having received a GuildDetail first.
     */
    ListSectionManager sectionManager;
    GuildGroupAdapter listAdapter;
    /**
     * Both are cleared by reload. GroupsLoadCallback then sets dataLoaded and decides endReached
     * from whether the load broke.
     */
    boolean dataLoaded = false;
    boolean endReached = false;
    private int page = 1;
    /**
     * Set when a change event arrives while another page is current; onShow consumes it.
     */
    private boolean pendingReload = false;
    private GuildDetail group;

    public OrganizationPage(PageActivity pageActivity) {
        super(pageActivity);
    }

    /**
     * Order matters here. initList creates listAdapter, and applyPrivilege then changes its
     * mode, so applyPrivilege must come after it.
     */
    private void initViews() {
        setTitle(activity.getString(R.string.team_group));
        setRightVisible(false);
        showPullToRefreshHeader();
        setLoadMoreEnabled(false);
        getListView().setBackgroundColor(activity.getResources().getColor(R.color.color_ff));
        initList();
        applyPrivilege();
        // Both event types end up in onEvent below.
        EventBus.getInstance().register(EventType.GUILD_ORGANIZATION_CHANGED, this);
        EventBus.getInstance().register(EventType.GROUP_INFO_CHANGED, this);
    }

    /**
     * group must already be set, because initSections reads its fansGroup and defaultGroup.
     */
    private void initList() {
        // Any adapter already on the list is invalidated before the new one replaces it.
        BaseAdapter adapter = (BaseAdapter) getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
        initSections();
        listAdapter = new GroupListAdapter(this, activity);
        listAdapter.setTipText("移动至");
        listAdapter.setMode(1);
        setListAdapter(listAdapter);

    }

    private void initSections() {
        sectionManager = new ListSectionManager(getListView());
        sectionManager.setListener(this);
        // Each header section is added only when the GuildDetail has that group; with both null
        // the list has no header sections.
        if (group.fansGroup != null) {
            sectionManager.addHeaderSection(new GroupListItem(group.fansGroup));
        }
        if (group.defaultGroup != null) {
            sectionManager.addHeaderSection(new GroupListItem(group.defaultGroup));
        }
        sectionManager.attachViews();
        sectionManager.resumeAll();
    }

    /**
     * Non-admins get no right button and the list in mode 0. Admins keep the mode 1 set in
     * initList.
     */
    private void applyPrivilege() {
        // only admins (privilege 1) may edit the groups
        if (GongHuiApplication.getInstance().getCurrentUser().guildPrivilege != 1) {
            setRightVisible(false);
            listAdapter.setMode(0);
        }
    }

    @Override
    protected void onDataLoaded(OverScrollListView listView, Object data) {
        // Null data, as sent by startRefresh(null), means a forced refresh. Any other value loads
        // without refresh.
        boolean isRefresh = data == null;
        reload(isRefresh);
    }

    private void reload(boolean refresh) {
        // The flags are cleared first so updateEmptyState waits for this round's group result
        // instead of acting on the previous one.
        dataLoaded = false;
        endReached = false;

        sectionManager.loadAll(refresh);
        requestGroups(refresh);
    }

    private void requestGroups(boolean refresh) {
        int uid = GongHuiApplication.getInstance().getCurrentUser().userId;
        // Uses the guild id from the GuildDetail and the current user's id. The result comes back
        // to GroupsLoadCallback.
        CacheManager.getInstance().fetchGroupList(group.guildId, uid, refresh,
                new GroupsLoadCallback(this));
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        // Only a GuildDetail builds the page and starts the first load; other data just goes to
        // super.
        if (data instanceof GuildDetail) {
            this.group = (GuildDetail) data;
            initViews();
            startRefresh(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sections are paused on pause and on stop, and stopped again on resume and on show.
        sectionManager.pauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        sectionManager.stopAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sectionManager.destroyAll();
    }

    @Override
    public void onStop() {
        super.onStop();
        sectionManager.pauseAll();
    }

    @Override
    public void onShow(Object data) {
        super.onShow(data);
        sectionManager.stopAll();
        // A deferred reload starts once the page is shown. The flag is cleared so it runs only
        // once per batch of events.
        if (pendingReload) {
            startRefresh(null);
            pendingReload = false;
        }
    }

    // [ListLoadListener] ///////////////////////////////////////////////

    @Override
    public void onAllLoaded(boolean manual) {
        // Runs when all sections finish. GroupsLoadCallback also calls updateEmptyState, so
        // whichever finishes last makes the decision.
        updateEmptyState();
    }

    final void updateEmptyState() {
        if (dataLoaded && sectionManager.isFinished()) {
            // If the sections finished without failure but the group load broke, endReached is
            // false and the error view shows. If the sections succeeded and the group load
            // completed, LoadState.NONE is shown.
            if (sectionManager.hasFailed() || !endReached) {
                // Hiding the sections goes through TaskRunner to run later, while the error view
                // is shown right away.
                TaskRunner.post(new RefreshRunnable(this));
                showMessage(LoadState.ERROR_VIEW, null);
            } else {
                showMessage(LoadState.NONE, null);
            }
        }
    }

    // [/ListLoadListener] //////////////////////////////////////////////

    @Override
    protected void onListItemClick(OverScrollListView parent, View view, int position, long id) {
        JSONObject group = (JSONObject) parent.getItemAtPosition(position);
        if (group != null) {
            // A missing group_privilege reads as 0, so such a group opens its chat directly.
            int privilege = group.optInt("group_privilege", 0);
            if (privilege != 3) {
                GroupActions.openGroupChat(activity, group);
            } else {
                confirmJoinGroup(activity, group);
            }
        }
    }

    private void confirmJoinGroup(PageActivity activity, final JSONObject group) {
        QuestionAlertDialog callback = new QuestionAlertDialog(activity);
        callback.setCallback(new JoinGroupDialogCallback(this, activity, group));

        String message = "加入\"" + group.optString("group_name") + "\"聊天群，和小伙伴们一起谈游戏\n";
        callback.setAlertText(message);
        callback.show();
    }

    // [EventListener] //////////////////////////////////////////////////

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case GROUP_INFO_CHANGED: {
                // Event data must be an Integer group id. A refresh happens only when the list
                // adapter holds that group.
                int groupId = (Integer) event.data;
                if (listAdapter != null && listAdapter.hasGroup(groupId)) {
                    refreshIfVisible();
                }
                break;
            }

            case GUILD_ORGANIZATION_CHANGED: {
                refreshIfVisible();
                break;
            }
        }
    }

    private void refreshIfVisible() {
        // Refreshes at once only when this page is current; otherwise the reload waits for onShow.
        if (activity.getPageManager().getCurrentPage() == this) {
            startRefresh(null);
        } else {
            pendingReload = true;
        }
    }

// [/EventListener] /////////////////////////////////////////////////

}
