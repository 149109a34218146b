/*
 * Shows two recommended-guild lists for one game, active and new, as the two pages of a ViewPager,
 * with a two-button RadioGroup and a sliding indicator kept in step with the pager. onEnter reads
 * the game id and name, retitles the page and refreshes both list containers. loadGuildList builds
 * the /game/recommendGuildList request, choosing recommend_type from the refresh type. A tab tap
 * moves the pager through onCheckedChanged, and a swipe that settles checks the matching tab; the
 * stored checkedId keeps a repeated check of the same tab from moving the pager.
 */
package com.rallano.kk.pages.guild.page;

import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.Page;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.ContentLayout;
import com.rallano.kk.lib.ui.OverScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentLayout(layout = R.layout.page_recommend_guild_list)
public class GuildRecommendList extends Page implements ViewPager.OnPageChangeListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private ViewPager pager;

    private PagerAdapter pagerAdapter;

    private View activeListPage;

    private View newListPage;

    OverScrollListViewContainer activeListContainer;

    private OverScrollListView activeListView;

    /**
     * Backing list passed to activeAdapter at construction; newData plays the same role for
     * newAdapter.
     */
    List<JSONObject> activeData = new ArrayList<JSONObject>();

    GuildListAdapter activeAdapter;

    int activeListOffset;

    OverScrollListViewContainer newListContainer;

    private OverScrollListView newListView;

    List<JSONObject> newData = new ArrayList<JSONObject>();

    GuildListAdapter newAdapter;

    int newListOffset;

    private RadioGroup tabGroup;

    /**
     * Last tab id acted on; onCheckedChanged compares against it so a check of the same tab does
     * nothing.
     */
    private int checkedId;

    private View navIndicator;

    private int halfScreenWidth;

    private int indicatorMargin;

    /**
     * Set from onEnter's argument; loadGuildList takes its game id as a parameter rather than
     * reading this field.
     */
    int gameId;

    public GuildRecommendList(PageActivity activity) {
        super(activity);
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("guild_recommend_list```");
        initViews();
    }

    void initViews() {
        View back = findView(R.id.btn_comm_back);
        back.setOnClickListener(this);
        TextView title = (TextView) findView(R.id.tv_comm_title);
        title.setText("推荐战队");
        View title_right = findView(R.id.btn_comm_right);
        title_right.setVisibility(View.GONE);
        // create lists.
        initLists();
        // initLists must run first because the pager's page list holds the two inflated list
        // pages. The pager must exist before initTabs, since checking a tab can reach
        // onCheckedChanged, which uses the pager.
        initPager();
        initTabs();
    }

    private void initTabs() {
        tabGroup = (RadioGroup) findView(R.id.rg_main);
        tabGroup.setOnCheckedChangeListener(this);
        // checkedId is set to the same id before the check, so the listener fired by check sees no
        // change and leaves the pager at page 0.
        checkedId = R.id.rb_activate_guild;
        checkTab(checkedId);
    }

    public void checkTab(int checkedId) {
        tabGroup.check(checkedId);
    }

    private void initLists() {
        // Both pages inflate the same layout, so each container is found through its own page root
        // rather than through findView.
        activeListPage = LayoutInflater.from(context).inflate(R.layout.guild_recommend_list, null);
        newListPage = LayoutInflater.from(context).inflate(R.layout.guild_recommend_list, null);
        activeListContainer = (OverScrollListViewContainer) activeListPage
                .findViewById(R.id.lvcontainer_recommend_list);
        activeListView = activeListContainer.getOverScrollListView();
        activeListContainer.init();
        activeListContainer.setOnRefreshListener(new ActiveRefreshListener(this));
        activeAdapter = new GuildListAdapter(this, context, activeData);
        activeListView.setAdapter(activeAdapter);
        activeListView.setOnItemClickListener(new ActiveItemClickListener(this));
        activeListView.setSelection(0);

        newListContainer = (OverScrollListViewContainer) newListPage
                .findViewById(R.id.lvcontainer_recommend_list);
        newListView = newListContainer.getOverScrollListView();
        newListContainer.init();
        newListContainer.setOnRefreshListener(new NewRefreshListener(this));
        newAdapter = new GuildListAdapter(this, context, newData);
        newListView.setAdapter(newAdapter);
        newListView.setOnItemClickListener(new NewItemClickListener(this));
        newListView.setSelection(0);
    }

    @Override
    public void onResume(Object arg) {
        pager.requestLayout();
        super.onResume(arg);
    }

    private void initPager() {
        navIndicator = findView(R.id.topNavIndicator);
        initIndicator();

        pager = (ViewPager) findView(R.id.vp_recommend_guild_list);
        List<View> pages = new ArrayList<View>();
        // Pager position 0 holds activeListPage and position 1 holds newListPage. The listeners
        // below pair position 0 with rb_activate_guild and position 1 with rb_new_guild.
        pages.add(activeListPage);
        pages.add(newListPage);
        pagerAdapter = new GuildPagerAdapter(this, pages);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
    }

    private void initIndicator() {
        Resources res = context.getResources();
        // Example: a 1080-pixel-wide screen with a 200-pixel indicator gives halfScreenWidth 540
        // and indicatorMargin (540 - 200) / 2 = 170, which centres the indicator under the left
        // half.
        halfScreenWidth = res.getDisplayMetrics().widthPixels / 2;
        int width = res.getDimensionPixelSize(R.dimen.nav_indicator_width_2_tab_item);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) navIndicator
                .getLayoutParams();
        indicatorMargin = (halfScreenWidth - width) / 2;
        params.leftMargin = indicatorMargin;
    }

    @Override
    public void onEnter(Object arg) {
        // arg must be an Object[] holding an Integer game id and then a String game name; anything
        // else throws ClassCastException here.
        Object o[] = (Object[]) arg;
        gameId = ((Integer) o[0]).intValue();
        String gameName = (String) o[1];
        TextView title = (TextView) findView(R.id.tv_comm_title);
        title.setText(gameName + "推荐战队");
        // Both containers are refreshed, so each tab starts loading on entry.
        activeListContainer.refresh(null);
        newListContainer.refresh(null);
    }

    private void loadGuildList(int gameId, RefreshType refreshType) {
        try {
            JSONObject data = new JSONObject();
            data.put("game_id", gameId);
            // REFRESH_NEW maps to recommend_type 2, REFRESH_ACTIVE to 1 and any other value to 0;
            // the refresh type is also passed to the request.
            if (refreshType == RefreshType.REFRESH_NEW) {
                data.put("recommend_type", 2);
            } else if (refreshType == RefreshType.REFRESH_ACTIVE) {
                data.put("recommend_type", 1);
            } else {
                data.put("recommend_type", 0);
            }
            JSONObject json = new JSONObject();
            json.put("DATA", data);
            json.put("URL", "/game/recommendGuildList");
            ActionManager.getInstance().send(new GuildListRequest(this, 6, json, refreshType));
        } catch (JSONException e) {
            // A JSON error is only printed, and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comm_back:
                goBackAnimated(true);
                break;
            default:
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The tab is synced only after the swipe settles.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Position 0 checks the active tab and position 1 the new tab.
            switch (pager.getCurrentItem()) {
                case 0:
                    checkTab(R.id.rb_activate_guild);
                    break;
                case 1:
                    checkTab(R.id.rb_new_guild);
                    break;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Acts only when position 0 is selected, and then sets the tab from the pager's current
        // item; selecting position 1 leaves the tab to onPageScrollStateChanged.
        if (position == 0) {
            switch (pager.getCurrentItem()) {
                case 0:
                    checkTab(R.id.rb_activate_guild);
                    break;
                case 1:
                    checkTab(R.id.rb_new_guild);
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) navIndicator.getLayoutParams();
        // With margin 170, half width 540 and a laid-out indicator 200 wide, halfway from page 0
        // gives 170 + 0 + (int)(540 * 0.5) = 440, and page 1 at rest gives 170 + 540 = 710,
        // centred in the right half. The step uses the measured width rather than the dimension.
        params.leftMargin = indicatorMargin + position * halfScreenWidth
                + (int) ((navIndicator.getWidth() + 2 * indicatorMargin) * positionOffset);
        // Setting the margin alone does not move the view; the layout request applies it.
        navIndicator.requestLayout();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only an id that differs from the stored one moves the pager, so the initial check in
        // initTabs and repeated checks of the same tab do nothing.
        if (this.checkedId != checkedId) {
            this.checkedId = checkedId;
            switch (checkedId) {
                case R.id.rb_activate_guild:
                    pager.setCurrentItem(0, true);
                    break;
                case R.id.rb_new_guild:
                    pager.setCurrentItem(1, true);
                    break;
            }
        }
    }
}
