/*
 * Shows the user's own team, followed teams and suggested teams in one pull-to-refresh list, with
 * a create/search header for users without a guild. Construction builds the views, registers for
 * guild events, starts a refresh and may ask for suggestions; onStop unregisters. Each finished
 * list load calls loadMyTeam. That either asks for fans guilds when there is no guild, or fetches
 * the guild bar, whose listener feeds parseMyGuild. Callbacks and the event handler share
 * listItems, myGuilds and myGuildItems, and notify the adapter after changing them.
 */
package com.rallano.kk.pages.guild2;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.OverScrollListPage;
import com.rallano.kk.pages.guild.SearchTeamPage;
import com.rallano.kk.pages.main.guild2.GuildListItem;
import com.rallano.kk.pages.main.message.TeamListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamListPage extends OverScrollListPage implements OnClickListener, OnItemClickListener, EventListener {
    TeamListAdapter adapter;
    private View headerView;
    int pendingRequests;
    /**
     * Page number sent by requestNextBatch for the next batch of suggestions; starts at 1.
     */
    int page = 1;
    List recommendList = Collections.emptyList();
    /**
     * Read by updateHeaderVisibility to pick which header summary is visible; starts empty.
     */
    List myGuilds = Collections.emptyList();
    /**
     * The own-guild entry now inside listItems, kept so it can be removed before a replacement is
     * added or after quitting.
     */
    private List myGuildItems = Collections.emptyList();
    /**
     * Row list changed by parseMyGuild and the event handler; the check-in handler casts every
     * element to GuildListItem.
     */
    List listItems = new ArrayList();


    public TeamListPage(PageActivity activity) {
        // Order matters: initViews adds the header before setting the adapter and starts the first
        // refresh, then events are registered, then suggestions may be requested.
        super(activity);
        initViews();
        registerEvents();
        showRecommendIfNeeded();
    }

    private void registerEvents() {
        EventBus eventBus = EventBus.getInstance();
        eventBus.register(EventType.JOIN_GUILD, this);
        eventBus.register(EventType.QUIT_GUILD, this);
        eventBus.register(EventType.QUIT_GUILD_PASSIVE, this);
        eventBus.register(EventType.MESSAGE_JOIN_GUILD_SUCCESS, this);
        eventBus.register(EventType.MESSAGE_CREATE_GUILD_SUCCESS, this);
        eventBus.register(EventType.TEAM_CANCEL_FOLLOW_SUCCESS, this);
        eventBus.register(EventType.TEAM_FOLLOW_SUCCESS, this);
        eventBus.register(EventType.TEAM_CHECK_IN_SUCCESS, this);
    }

    /**
     * Unregisters exactly the set registered in registerEvents; keep both lists matched.
     */
    private void unregisterEvents() {
        EventBus eventBus = EventBus.getInstance();
        eventBus.unregister(EventType.JOIN_GUILD, this);
        eventBus.unregister(EventType.QUIT_GUILD, this);
        eventBus.unregister(EventType.QUIT_GUILD_PASSIVE, this);
        eventBus.unregister(EventType.MESSAGE_JOIN_GUILD_SUCCESS, this);
        eventBus.unregister(EventType.MESSAGE_CREATE_GUILD_SUCCESS, this);
        eventBus.unregister(EventType.TEAM_CANCEL_FOLLOW_SUCCESS, this);
        eventBus.unregister(EventType.TEAM_FOLLOW_SUCCESS, this);
        eventBus.unregister(EventType.TEAM_CHECK_IN_SUCCESS, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Registration happens only in the constructor, so after onStop this page receives no more
        // guild events.
        unregisterEvents();
    }

    private void initViews() {
        setTitle(activity.getString(R.string.team));
        setBackVisible(true);
        setRightVisible(true);
        showPullToRefreshHeader();
        // The header is added before setListAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        addMyTeamHeader();
        ((TextView) this.findViewById(R.id.btn_comm_right)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_search_selector, 0);
        this.getListView().setSelector(R.drawable.transparent);
        this.getListView().setVerticalScrollBarEnabled(false);
        this.getListView().setOnItemClickListener(this);
        this.getListView().setBackgroundResource(R.color.background);
        this.adapter = new TeamListAdapter(this.activity);
        this.setListAdapter(this.adapter);
        this.adapter.setClickListener(this);
        // Starts the first load once the adapter and header are in place.
        this.startRefresh(null);
    }

    private void showRecommendIfNeeded() {
        // The preference defaults to true, so a missing key still requests suggestions; this class
        // only reads it.
        if (GongHuiApplication.getInstance().getPreferences().getBoolean("pref_key_need_show_recommend_team_follow_page", true)) {
            requestSuggestGuilds();
        }
    }

    /**
     * Adds the create/search header when the user has no guild.
     */
    private void addMyTeamHeader() {
        // Depends on the current user's guildId at call time; with a guild nothing is added and
        // headerView stays null. The view is inflated once and reused, so after a quit the same
        // header, with its listeners, is added again.
        if (GongHuiApplication.getInstance().getCurrentUser().guildId == 0) {
            if (this.headerView == null) {
                this.headerView = View.inflate(this.activity, R.layout.team_view_head, null);
                Button leftButton = (Button) this.headerView.findViewById(R.id.btn_left);
                Button rightButton = (Button) this.headerView.findViewById(R.id.btn_right);
                leftButton.setOnClickListener(this);
                rightButton.setOnClickListener(this);
            }
            this.getListView().addHeaderView(this.headerView);
        }
    }

    final void updateHeaderVisibility() {
        // Nothing changes while headerView is null, which is
        // the case for users who had a guild at construction.
        if ((this.headerView != null) && (this.myGuilds.size() > 0)) {
            this.headerView.findViewById(R.id.iv_flag).setVisibility(View.GONE);
            this.headerView.findViewById(R.id.tv_summary).setVisibility(View.GONE);
            this.headerView.findViewById(R.id.tv_summary2).setVisibility(View.VISIBLE);
        } else if (this.headerView != null) {
            this.headerView.findViewById(R.id.iv_flag).setVisibility(View.VISIBLE);
            this.headerView.findViewById(R.id.tv_summary).setVisibility(View.VISIBLE);
            this.headerView.findViewById(R.id.tv_summary2).setVisibility(View.GONE);
        }
    }

    /**
     * Asks for 6 suggestions; SuggestGuildsCallback opens the recommend page if any arrive. It
     * uses the same URL as requestNextBatch but sends no page number.
     */
    private void requestSuggestGuilds() {
        JSONObject json = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            dataJson.put("page_size", 6);
            json.put("DATA", dataJson);
            json.put("URL", "/guild/suggest");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActionManager.getInstance().send(new SuggestGuildsCallback(this, 6, json));
    }

    /**
     * Used in place of the guild bar when the user has no guild; GuildSearchRefreshCallback
     * handles the reply.
     */
    final void requestFansGuilds() {
        JSONObject observer = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            observer.put("DATA", dataJson);
            observer.put("URL", "/guild/fansGuilds");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActionManager.getInstance().send(new GuildSearchRefreshCallback(this, 6, observer));
    }

    /**
     * Requests suggestions 5 at a time from the page held in this.page; GuildLoadMoreCallback
     * handles the reply.
     */
    final void requestNextBatch() {
        JSONObject json = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            dataJson.put("page", this.page);
            dataJson.put("page_size", 5);
            json.put("DATA", dataJson);
            json.put("URL", "/guild/suggest");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActionManager.getInstance().send(new GuildLoadMoreCallback(this, 6, json));
    }


    /**
     * Chooses the own-team source by guildId. A value of 0 means no guild, so only fans guilds are
     * requested; otherwise the guild bar is fetched for user and guild, and GuildInfoListener
     * carries the result back. The flag passed to fetchGuildBar is true only when a refresh is
     * asked for and the network is connected; a refresh while offline passes false.
     */
    private void loadMyTeam(boolean refresh) {
        boolean useCache;
        if (refresh && NetworkUtils.isConnected(activity)) {
            useCache = true;
        } else {
            useCache = false;
        }
        UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
        if (user.guildId == 0) {
            this.requestFansGuilds();
        } else {
            CacheManager.getInstance().fetchGuildBar(user.userId, user.guildId, new GuildInfoListener(this, user), useCache);
        }
    }

    /**
     * Builds the listType 1 entry from guild_id, guild_name, logo_url and check_in_flag, where 1
     * disables sign-in. It then swaps out the previous own-guild entry, so repeated calls never
     * leave two of them in listItems. The new entry is appended at the end of listItems, and
     * missing fields fall back to the optInt and optString defaults.
     */
    void parseMyGuild(JSONObject json) {
        GuildListItem item = new GuildListItem();
        item.listType = 1;
        item.guildId = json.optInt("guild_id");
        item.guildName = json.optString("guild_name");
        item.logoUrl = json.optString("logo_url");
        item.signInDisabled = json.optInt("check_in_flag") == 1;
        this.listItems.removeAll(this.myGuildItems);
        this.myGuildItems = new ArrayList(1);
        this.myGuildItems.add(item);
        this.listItems.addAll(this.myGuildItems);
    }

    @Override
    protected void onDataLoaded(OverScrollListView overScrollListView, Object o) {
        super.onDataLoaded(overScrollListView, o);
        // A null result counts as a refresh and passes true; any loaded data passes false.
        this.loadMyTeam(o == null);
    }

    @Override
    protected void onRightClick(View view) {
        activity.showPage(SearchTeamPage.class, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                this.requestNextBatch();
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("team_new_batch_click" + "```");
                break;
            case R.id.btn_left:
                activity.showPage(CreateTeamPage.class, true);
                break;
            case R.id.btn_right:
                activity.showPage(SearchTeamPage.class, true);
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("team_search_btn_click" + "```");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Only GuildListItem rows open the guild page; header rows and other items are ignored.
        // The report key follows listType: 1 is the own guild as built by parseMyGuild, 3 a
        // suggestion as parsed by SuggestGuildsCallback, 2 the follow-team report.
        if (adapterView.getItemAtPosition(position) instanceof GuildListItem) {
            Class<GuildHomePage> pageClazz = GuildHomePage.class;
            GuildListItem item = (GuildListItem) adapterView.getItemAtPosition(position);
            activity.showPage(pageClazz, true, item.guildId);
            if (item.listType == 1) {
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("team_my_team_click" + "```");
            } else if (item.listType == 3) {
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("team_recommend_team_click" + "```");
            } else if (item.listType == 2) {
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("team_follow_team_click" + "```");
            }
        }
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case MESSAGE_JOIN_GUILD_SUCCESS:
            case MESSAGE_CREATE_GUILD_SUCCESS:
            case JOIN_GUILD: {
                // After joining or creating, the create/search header is removed and the own team
                // reloaded; this takes the guild bar path once the user's guildId is non-zero.
                getListView().removeHeaderView(this.headerView);
                loadMyTeam(true);
            }
            break;
            case QUIT_GUILD_PASSIVE:
            case QUIT_GUILD: {
                // The adapter is detached around addMyTeamHeader to keep the rule that headers go
                // in before an adapter is set; the header is only added if the user's guildId
                // already reads 0.
                getListView().setAdapter(null);
                addMyTeamHeader();
                getListView().setAdapter(adapter);
                // The own-guild entry leaves the rows, though myGuildItems keeps it until the next
                // parseMyGuild.
                listItems.removeAll(myGuildItems);
                adapter.notifyDataSetChanged();
            }
            break;
            case TEAM_CANCEL_FOLLOW_SUCCESS:
            case TEAM_FOLLOW_SUCCESS:
                // Follow changes reload the own-team data; with no guild this asks for fans guilds
                // again.
                loadMyTeam(true);
                break;
            case TEAM_CHECK_IN_SUCCESS: {
                // event.data must be the guild id as an Integer; only the first row with that id
                // is marked, and the adapter is notified even when no row matched.
                if (event.data instanceof Integer) {
                    int guildId = (Integer) event.data;
                    Iterator iterator = listItems.iterator();
                    while (iterator.hasNext()) {
                        GuildListItem item = (GuildListItem) iterator.next();
                        if (item.guildId == guildId) {
                            item.signInDisabled = true;
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
