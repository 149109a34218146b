/*
 * Lets the user pick one of their installed games as the first step of adding a zone. On each show
 * it creates a fresh empty games list and adapter, then starts a refresh. When onDataLoaded runs,
 * it asks CacheManager for the user's game package info, and InstalledGameCallback turns that into
 * GameItem rows for apps found on the device. Tapping a game opens ChooseZonePage with the game's
 * id and name. The resulting pick comes back through GameSelectListener, which sets gameSelected
 * and forwards the pick to listener. Show and hide use a bottom-sheet style animation only next to
 * FriendFinderResultPage.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageCallback;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.OverScrollListPage;
import com.rallano.kk.pages.group.GameItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class InstalledGamePage extends OverScrollListPage {
    /**
     * Shared with the current InstalledGameAdapter and replaced on every onShow.
     */
    private List games;

    /**
     * Set by GameSelectListener; animateHide reads it to fall back to the default hide animation.
     */
    boolean gameSelected = false;
    PageCallback listener;


    public InstalledGamePage(PageActivity context) {
        super(context);
        initViews();
    }

    public void setListener(PageCallback listener) {
        this.listener = listener;
    }

    private void initViews() {
        setTitle("选择已安装游戏");
        setBackVisible(true);
        setRightVisible(false);

        showPullToRefreshHeader();
    }

    @Override
    public void onShow(Object args) {
        super.onShow(args);

        reloadGames();
    }

    private void reloadGames() {
        games = new ArrayList();
        setListAdapter(new InstalledGameAdapter(this, context, games));
        startRefresh(false);
    }

    /**
     * The error view appears only when nothing has been loaded; with games already listed, the
     * list stays and any message is cleared.
     */
    final void onLoadFailed() {
        if (games != null && games.size() == 0) {
            showMessage(LoadState.ERROR_VIEW, null);
        } else {
            showMessage(LoadState.NONE, null);
        }
    }

    @Override
    protected void onDataLoaded(OverScrollListView listView, Object data) {
        super.onDataLoaded(listView, data);

        // A null data argument is treated as a refresh request and passed on to
        // fetchGamePackageInfo.
        boolean refresh = (data == null);
        int userId = GongHuiApplication.getInstance().getCurrentUser().userId;
        CacheManager.getInstance().fetchGamePackageInfo(userId, new InstalledGameCallback(this), refresh);
    }

    /**
     * Each key is a package name and its value is the game id read with optInt. For example, a key
     * mapped to 12 for an installed app becomes a GameItem with id 12 and the app's icon and
     * label. The list is cleared in place rather than replaced, so the adapter keeps pointing at
     * it.
     */
    void parseInstalledGames(JSONObject obj) {
        Iterator keys = obj.keys();
        if (games != null) {
            games.clear();
        }
        while (keys.hasNext()) {
            String packName = (String) keys.next();
            if (!TextUtils.isEmpty(packName)) {
                int id = obj.optInt(packName);
                GameItem gameItem = new GameItem();
                try {
                    // Throws NameNotFoundException for packages absent from this device, which
                    // skips that entry.
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packName, 0);
                    gameItem.setPackageName(packName);
                    gameItem.setId(id);
                    gameItem.setIcon(context.getPackageManager().getApplicationIcon(applicationInfo));
                    gameItem.setName(context.getPackageManager().getApplicationLabel(applicationInfo).toString());
                    games.add(gameItem);
                } catch (PackageManager.NameNotFoundException e) {
                    // games that are not installed on this device are skipped
                }
            }
        }
    }

    final void refreshMessageState() {
        if (games != null && games.size() == 0) {
            showMessage(LoadState.MESSAGE_VIEW, context.getResources().getString(R.string.no_game));
        } else {
            showMessage(LoadState.NONE, null);
        }
    }

    @Override
    protected void onListItemClick(OverScrollListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // getItemAtPosition is used so that header rows map to the right item, and a null result
        // is ignored.
        GameItem gameItem = (GameItem) listView.getItemAtPosition(position);
        if (gameItem != null) {
            ChooseZonePage zonePage = new ChooseZonePage(context);
            zonePage.setSelectionListener(new GameSelectListener(this));
            zonePage.showWithData(Pair.create(gameItem.getId(), gameItem.getName()), true);
        }
    }

    @Override
    public boolean animateShow(AnimatedPage prev, AnimatedPage current, boolean popping) {
        // The custom animation applies only when opened from FriendFinderResultPage: that page
        // holds still while this one slides in from the bottom.
        if (prev == null || !(prev instanceof FriendFinderResultPage)) {
            return super.animateShow(prev, current, popping);
        }
        prev.getView().startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_immobility));
        current.getView().startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
        return true;
    }

    @Override
    public boolean animateHide(AnimatedPage prev, AnimatedPage current, boolean popping) {
        // Returning to FriendFinderResultPage without a pick slides this page out the top. After a
        // pick, or when going anywhere else, the default animation is used.
        if (current == null || !(current instanceof FriendFinderResultPage) || gameSelected) {
            return super.animateHide(prev, current, popping);
        }
        prev.getView().startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_out));
        current.getView().startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_immobility));
        return true;
    }

    @Override
    public int getAnimationDuration() {
        // Length in milliseconds of the page transition.
        return 350;
    }
}
