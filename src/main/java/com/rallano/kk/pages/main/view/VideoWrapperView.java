/*
 * Builds a pull-to-refresh video list for one RacingGame and, for game type 1, a category grid
 * whose popups filter that list. A refresh reaches onSuccess, which resets to page 1 and loads
 * videos through VideoRepository; onLoadMore asks for the next page. VideoLoadCallback then pairs
 * the results into rows for VideoListAdapter. Picking a popup value checks it on its GameCategory,
 * records it in selectedItems and restarts the refresh with lock, so the selection survives that
 * refresh.
 */
package com.rallano.kk.pages.main.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.rallano.kk.R;
import com.rallano.kk.account.GameCategory;
import com.rallano.kk.account.RacingGame;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.DataCallback;
import com.rallano.kk.lib.ui.LoadMoreListener;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.remote.VideoRepository;
import com.rallano.kk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoWrapperView implements LoadMoreListener, DataCallback {

    private View rootView;
    OverScrollListViewContainer container;
    private GridView categoryGrid;
    private OverScrollListView listView;
    View floatLayer;

    VideoListAdapter videoAdapter;
    CategoryAdapter categoryAdapter;

    /**
     * A 1-based page number; onSuccess resets it to 1 and onLoadMore increments it before each
     * request.
     */
    int page = 1;
    /**
     * VideoLoadCallback compares each result's size with this value to decide whether more pages
     * may exist.
     */
    int pageSize = 16;
    /**
     * Holds the GameCategory objects that have a checked value; they are sent with each video
     * request and each playback.
     */
    List selectedItems = new ArrayList();

    ArrayList videoPairs = new ArrayList();
    /**
     * An identity token that PopupItemClickListener passes to startRefresh; onSuccess keeps the
     * selection only when it receives this object.
     */
    final Object lock = new Object();

    RacingGame dataSource;

    PageActivity activity;

    public VideoWrapperView(PageActivity activity, RacingGame dataSource) {
        this.dataSource = dataSource;
        this.activity = activity;
        // initViews must run first because initListeners uses container, listView and rootView.
        initViews();
        initListeners();
    }

    public View getRootView() {
        return rootView;
    }

    private void initViews() {
        rootView = View.inflate(activity, R.layout.view_video_wraper, null);
        container = (OverScrollListViewContainer) rootView.findViewById(R.id.list_view_container);
        listView = container.getOverScrollListView();
        floatLayer = rootView.findViewById(R.id.float_layer);
    }

    private void initListeners() {
        container.showPullToRefreshHeader();
        container.showPullToLoadMoreFooter();
        container.setRefreshable(true);
        container.setOnRefreshListener(this);
        container.setOnLoadMoreListener(this);
        // Only game type 1 gets the category grid, a 1-pixel line and a 5 dp spacer as list
        // headers, and a category request.
        if (dataSource.getGameType() == 1) {
            rootView.findViewById(R.id.divider).setVisibility(View.GONE);
            View line = new View(activity);
            line.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
            line.setBackgroundColor(activity.getResources().getColor(R.color.color_e0));
            listView.addHeaderView(line);
            //listview头间隔
            View space = new View(activity);
            space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(activity, 5.0f)));
            listView.addHeaderView(space);
            categoryGrid = (GridView) rootView.findViewById(R.id.gridView_category);
            categoryGrid.setVisibility(View.VISIBLE);
            categoryAdapter = new CategoryAdapter(this);
            categoryGrid.setAdapter(categoryAdapter);
            categoryGrid.setOnItemClickListener(new CategoryClickListener(this));
            loadCategories();
        }
        videoAdapter = new VideoListAdapter(this);
        listView.setAdapter(videoAdapter);
        // Starts the first load through the refresh path rather than by calling loadVideos
        // directly.
        container.startRefresh(null);
    }

    private void loadVideos() {
        VideoRepository.getInstance().loadGameVideos(dataSource.getGameId(), page, pageSize, selectedItems, new VideoLoadCallback(this));
    }

    private void loadCategories() {
        VideoRepository.getInstance().loadGameCategories(dataSource.getGameId(), new CategoryLoadCallback(this));
    }

    void showCategoryPopup(GameCategory category) {
        View v = View.inflate(activity, R.layout.view_video_sub_popup, null);
        PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //当列表大于9显示三分之一高度的pop
        if (category.getValues().size() > 9) {
            popupWindow.setHeight(activity.getResources().getDisplayMetrics().heightPixels / 3);
        }
        popupWindow.setAnimationStyle(R.style.PopupWindow);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        GridView categoryGrid = (GridView) v.findViewById(R.id.grid_popup);
        categoryGrid.setAdapter(new PopupItemAdapter(this, category));
        // show the popup below the category grid
        popupWindow.showAsDropDown(this.categoryGrid);
        categoryGrid.setOnItemClickListener(new PopupItemClickListener(this, category, popupWindow));
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        // Posted with a delay so the slide-in animation measures the popup content after it has
        // been laid out.
        TaskRunner.postDelayed(1L, new PopupShowRunnable(this, v));
    }

    final void clearSelected() {
        for (int i = 0; i < selectedItems.size(); i++) {
            // Each selected category's checked index is cleared before the list is emptied, so the
            // grid labels fall back to category names.
            GameCategory category = (GameCategory) selectedItems.get(i);
            category.clearCheckedIndex();
        }
        selectedItems.clear();
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request, so VideoLoadCallback appends instead of replacing.
        this.page++;
        loadVideos();
    }

    @Override
    public void onSuccess(Object data) {
        // Any refresh not started with lock, such as a pull-to-refresh, drops all category filters
        // and redraws the grid labels.
        if (data != lock) {
            clearSelected();
            if (categoryAdapter != null) {
                categoryAdapter.notifyDataSetChanged();
            }
        }
        this.page = 1;
        loadVideos();
    }

    @Override
    public void onFinished() {

    }
}
