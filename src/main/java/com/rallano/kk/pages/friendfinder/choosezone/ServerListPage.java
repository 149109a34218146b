/*
 * Lists the user's saved game zones, with an "add zone" header row. The add path is:
 * InstalledGamePage, then ChooseZonePage, then ServerPickListener, then addServer and ZoneApi,
 * ending in AddServerTask. The right button toggles edit mode, which hides the header and makes
 * the adapter selectable, and back leaves edit mode before closing the page. Outside edit mode,
 * tapping a zone hides the page and hands the SortKey to listener. Callbacks write into
 * serverAdapter's zones directly, so onShow must have run before any of them are delivered.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageCallback;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.OverScrollListPage;
import com.rallano.kk.pages.friendfinder.loader.ZoneApi;
import com.rallano.kk.pages.friendfinder.model.SortKey;

public class ServerListPage extends OverScrollListPage {
    private View headerView;
    /**
     * Changed only through setEditMode, which leaves it as is until the header exists.
     */
    private boolean editMode = false;
    private PageCallback listener = null;
    /**
     * Created in onShow; package-private so the callbacks in this package can update its zones.
     */
    ZoneItemAdapter serverAdapter;

    public ServerListPage(PageActivity context) {
        super(context);
        setTitle("我的区服");
        setRightVisible(true);
        setRightText(R.string.manage);

        showPullToRefreshHeader();
        setLoadMoreEnabled(false);
    }

    public ServerListPage setListener(PageCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onShow(Object args) {
        super.onShow(args);

        // The header is added before setListAdapter, because older ListView versions reject
        // addHeaderView after an adapter is set.
        initViews();
        serverAdapter = new ZoneItemAdapter(this);
        setListAdapter(serverAdapter);

        startRefresh(null);
    }

    private void initViews() {
        View v = View.inflate(context, R.layout.list_item_game_with_button, null);
        v.findViewById(R.id.btn_action).setVisibility(View.GONE);
        ((TextView) v.findViewById(R.id.tv_name)).setText("添加游戏区服");
        TextView tvInfo = (TextView) v.findViewById(R.id.tv_info);
        tvInfo.setText("填写区服信息让更多同区玩伴找到你");
        tvInfo.setVisibility(View.VISIBLE);
        ((ImageView) v.findViewById(R.id.iv_logo)).setImageResource(R.drawable.btn_game_add);

        // Hiding headerView in edit mode hides only this inner view, while the FrameLayout row
        // stays in the list.
        FrameLayout listItem = new FrameLayout(context);
        listItem.addView(v);
        getListView().addHeaderView(listItem);
        headerView = v;
    }

    @Override
    protected void onListItemClick(OverScrollListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        if (!editMode) {
            // position 1 is the "add game zone" header row
            if (position == 1) {
                openInstalledGames();
                return;
            }
            SortKey zone = (SortKey) listView.getItemAtPosition(position);
            if (listener != null && zone != null) {
                // Like ChooseZonePage, the page closes before the listener gets the pick.
                hideAnimated(true);
                listener.onResult(zone);
            }
        }
    }

    private void openInstalledGames() {
        InstalledGamePage page = new InstalledGamePage(context);
        page.setListener(new ServerPickListener(this));
        page.showWithData(null, true);
    }

    private void toggleEditMode() {
        setEditMode(!editMode);
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        toggleEditMode();
    }

    @Override
    public boolean onBackPressed() {
        if (editMode) {
            toggleEditMode();
            return true;
        }
        return super.onBackPressed();
    }

    private void setEditMode(boolean editMode) {
        // Before onShow there is no header or adapter, so the toggle does nothing and
        // editMode stays unchanged.
        if (headerView == null) {
            return;
        }
        if (editMode) {
            setRightText(R.string.btn_text_done);
            setBackVisible(false);
            headerView.setVisibility(View.GONE);
            serverAdapter.setSelectable(true);
        } else {
            setRightText(R.string.manage);
            // When edit mode ends with no zones left, the right button is hidden.
            setRightVisible(serverAdapter.getCount() > 0);
            setBackVisible(true);
            headerView.setVisibility(View.VISIBLE);
            serverAdapter.setSelectable(false);
        }
        this.editMode = editMode;
    }

    @Override
    protected void onDataLoaded(OverScrollListView listView, Object data) {
        super.onDataLoaded(listView, data);

        // The right button stays hidden until ServerListCallback shows it for a non-empty list.
        setRightVisible(false);
        ZoneApi.requestZoneList(new ServerListCallback(this));
    }

    void deleteServer(SortKey zone) {
        showPullToRefreshHeader();
        // The zone's order value is what ZoneApi receives as the zone identifier; creating a zone
        // below uses it in the same way.
        ZoneApi.requestDeleteZone(zone.order, new ServerDeleteCallback(this, zone));
    }

    void addServer(SortKey zone) {
        showPullToRefreshHeader();
        ZoneApi.requestCreateZone(zone.order, new AddServerTask(this, zone));
    }
}
