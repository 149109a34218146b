/*
 * Lets the user pick one of their games from a server map of package names to game ids, keeping
 * only apps installed on the device. setData reads a preselected id, builds the title and list,
 * and starts a refresh. The refresh listener then calls loadGames, and its callback runs
 * applyGameMap and updates the container state. listMode must be set through setVerifyMode or
 * setSearchMode before setData, because initListView and createAdapter read it to add the search
 * header and to choose the adapter. Tapping a row or a search hit hands a GameItem back through
 * setResult and closes the page.
 */
package com.rallano.kk.pages.group;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.ClearEditText;
import com.rallano.kk.lib.ui.OverScrollListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 游戏列表Page
 */
@LayoutId(id = R.layout.page_game_binding_list)
public class GameListPage extends AnimatedPage implements View.OnClickListener ,AdapterView.OnItemClickListener {

    @BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
    private TextView mCommBack;

    @BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
    private TextView mCommRight;

    @BindView(id = R.id.tv_comm_title)
    private TextView mCommTitle;

    /**
     * Package-visible so GameListLoadCallback can switch its load state.
     */
    @BindView(id = R.id.lvcontainer_game_list)
    OverScrollListViewContainer mLVContainerGameList;

    /**
     * Taken from the container in initListView, so it stays null until setData has run.
     */
    OverScrollListView gameListView;

    /**
     * Holds either a GameVerifyAdapter or a GameListAdapter; both read gameList directly.
     */
    BaseAdapter adapter;

    /**
     * Game id to preselect, taken from an Integer passed to setData; otherwise it keeps its
     * default of 0.
     */
    private int selectedId;

    /**
     * Shared with the adapter by reference, so applyGameMap must change it in place rather than
     * assign a new list.
     */
    List gameList = new ArrayList();

    /**
     * List-view position of the preselected game, including header rows, or -1 until a matching
     * game is found.
     */
    int selectedPosition = -1;
    /**
     * Number of header views, which is the search box in mode 2; it offsets selectedPosition.
     */
    private int headerCount = 0;

    /** 列表模式: 1 验证身份, 2 带搜索框 */
    int listMode = -1;


    public GameListPage(PageActivity activity) {
        super(activity);
    }

    private void initTitle() {

        mCommTitle.setText("选择游戏");
        mCommRight.setVisibility(View.GONE);
        initListView();
    }

    private void initListView() {
        gameListView = mLVContainerGameList.getOverScrollListView();

        mLVContainerGameList.showPullToRefreshHeader();
        mLVContainerGameList.setOnRefreshListener(new GameListRefreshListener(this));
        mLVContainerGameList.setOnItemClickListener(this);
        if (listMode == 2)
        {
            addSearchHeader();
        }
        createAdapter();

        // Read after addSearchHeader so that it counts the search box; with one header, the first
        // game sits at position 1.
        headerCount = gameListView.getHeaderViewsCount();
    }

    /**
     * 添加搜索框
     */
    private void addSearchHeader()
    {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.page_gift_center_header_search, null);

        ClearEditText search = (ClearEditText) rootView.findViewById(R.id.et_search);
        // The search box works as a button: a tap opens the search page instead of filtering this
        // list.
        search.setOnClickListener(new SearchClickListener(this));

        gameListView.addHeaderView(rootView);
    }

    /** 创建适配器 */
    private void createAdapter() {

        // Mode 1 uses the row layout that also shows the package name; every other mode, including
        // the unset -1, uses the plain layout.
        if (listMode == 1)
        {
            adapter = new GameVerifyAdapter(this, activity, gameList);
        }
        else
        {
            adapter = new GameListAdapter(this, activity, gameList);
        }
        gameListView.setAdapter(adapter);
        // Single-choice mode lets setItemChecked in the load callback highlight the preselected
        // row.
        gameListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

    }

    /** 设置为验证身份列表 */
    public void setVerifyMode()
    {
        listMode = 1;
    }

    public void setSearchMode()
    {
        listMode = 2;
    }

    @Override
    public void setData(Object data) {
        // Data that is not an Integer is ignored here, leaving selectedId unchanged.
        if(data!=null && data instanceof Integer)
        {
            selectedId = (Integer) data;
        }
        // Views are built here rather than in the constructor, so listMode must already be set
        // when setData is called.
        initTitle();

        // The first load: a non-null refresh takes the cached games.
        mLVContainerGameList.startRefresh(false);

        super.setData(data);
    }

    /**
     * 加载当前用户的游戏列表
     */
    void loadGames(Boolean fetchNew) {

        // A user id of 0 skips the load, so no callback runs and the list state is not updated.
        if (GongHuiApplication.getInstance().getCurrentUser().userId != 0) {
            CacheManager.getInstance().fetchGamePackageInfo(
                    GongHuiApplication.getInstance().getCurrentUser().userId,
                    new GameListLoadCallback(this),
                    fetchNew);
        }
    }

    /**
     * 映射游戏图标信息
     * @param gameMap
     */
    void applyGameMap(JSONObject gameMap) {

        if(gameList != null)
        {
            gameList.clear();
        }
        // Keys are read in the JSONObject's own iteration order, and that order becomes the row
        // order.
        Iterator<String> keys = gameMap.keys();
        int index = -1;
        while (keys.hasNext())
        {
            String key = keys.next();
            // Empty keys are skipped without using up an index.
            if (TextUtils.isEmpty(key))
            {
                continue;
            }
            // optInt gives 0 when the value is missing or not a number.
            int gameId = gameMap.optInt(key);
            GameItem gameItem = new GameItem();

            try
            {
                // This lookup throws for packages not installed on this device; such games are
                // dropped, so the list holds installed apps only.
                ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(key, 0);
                gameItem.setPackageName(key);
                gameItem.setId(gameId);
                gameItem.setIcon(activity.getPackageManager().getApplicationIcon(appInfo));
                gameItem.setName(activity.getPackageManager().getApplicationLabel(appInfo).toString());
            }
            catch (PackageManager.NameNotFoundException e)
            {
                continue;
            }

            // index counts only games actually added, so it matches the adapter position. For
            // example, with one header and a match as the second kept game, selectedPosition is 1
            // + 1 = 2.
            index++;
            if(gameId == selectedId)
            {
                selectedPosition = headerCount + index ;

            }
            gameList.add(gameItem);
        }

    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; any other clicked view has no effect.
        int id = view.getId();
        switch (id) {
            case R.id.btn_comm_back:
                hideAnimated(true);
                break;
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GameItem item = (GameItem) parent.getItemAtPosition(position);

        // A null item, as for a header row, is ignored and leaves the page open.
        if (item != null)
        {
            hideAnimated(true);
            setResult(item);
        }


    }

    @Override
    public boolean animateShow(AnimatedPage lastPage, AnimatedPage currentPage, boolean isBack) {
        // The previous page stays still while this one slides in from the bottom, and both
        // animations start together.
        if(lastPage!=null)
            lastPage.getRootView().startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_immobility));
        if(currentPage!=null)
            currentPage.getRootView().startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in));
        return true;
    }

    @Override
    public boolean animateHide(AnimatedPage currentPage, AnimatedPage nextPage, boolean isBack) {
        // This page slides out toward the top while the next page stays still.
        if(currentPage!=null)
            currentPage.getRootView().startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_top_out));
        if(nextPage!=null)
            nextPage.getRootView().startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_immobility));
        return true;
    }

    @Override
    public int getAnimationDuration() {
        return 350;
    }
}
