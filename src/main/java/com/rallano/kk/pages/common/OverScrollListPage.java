/*
 * An abstract animated page that pairs a title bar with the list container bound from the layout.
 * The constructor checks that the container holds a list view and wires item clicks and refresh
 * callbacks through package-private listener classes. It also shows the back button and hides the
 * right one. Subclasses override the empty hooks to load data on refresh or load-more, to handle
 * clicks and to receive loaded data; a back click hides the page with animation by default.
 * Load-more is wired only once it is enabled, and the refresh, message and state methods delegate
 * to the container.
 */
package com.rallano.kk.pages.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.LoadMoreListener;
import com.rallano.kk.lib.ui.OverScrollListView;

/**
 * 支持下拉刷新和加载更多的ListView页面
 */
@LayoutId(value = R.layout.page_list_overscroll)
public abstract class OverScrollListPage extends AnimatedPage {

    @BindView(id = R.id.layout_top)
    private FrameLayout mTopLayout;
    @BindView(id = android.R.id.title)
    private ViewGroup mTitleLayout;
    @BindView(id = R.id.tv_comm_title)
    private TextView mTextView;
    @BindView(id = R.id.list_view_container)
    private OverScrollListViewContainer mListViewContainer;

    private TextView backButton;
    private TextView rightButton;
    /**
     * Package-private so OverScrollListRefreshListener can pass it to the hooks.
     */
    OverScrollListView listView;
    private ListAdapter adapter;
    private LoadMoreListener loadMoreListener;

    public OverScrollListPage(PageActivity context) {
        super(context);
        initViews();
    }

    private void initViews() {
        listView = mListViewContainer.getOverScrollListView();
        // Fails fast during construction when the container returns no list view, before any
        // listener is attached.
        if (listView == null) {
            throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
        }
        listView.setOnItemClickListener(new OverScrollListItemClickListener(this));
        mListViewContainer.setOnRefreshListener(new OverScrollListRefreshListener(this));
        // These calls also perform the lazy button lookups, so both buttons are wired before any
        // subclass code runs.
        setBackVisible(true);
        setRightVisible(false);
    }

    public void setTitle(CharSequence charSequence) {
        mTextView.setText(charSequence);
    }

    public void setTitle(int resId) {
        mTextView.setText(resId);
    }

    public void setTitleVisible(boolean flag) {
        mTitleLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setBackVisible(boolean visible) {
        initBackButton();
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initBackButton() {
        // The lookup and listener wiring happen once; later calls only toggle visibility.
        if (backButton == null) {
            backButton = (TextView) mTitleLayout.findViewById(R.id.btn_comm_back);
            backButton.setOnClickListener(new OverScrollListBackClickListener(this));
        }
    }

    public void setRightVisible(boolean visible) {
        initRightButton();
        rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initRightButton() {
        if (rightButton == null) {
            rightButton = (TextView) mTitleLayout.findViewById(R.id.btn_comm_right);
            rightButton.setOnClickListener(new OverScrollListRightClickListener(this));
        }
    }

    /**
     * rightButton is non-null here after construction, because initViews already ran
     * initRightButton.
     */
    public void setRightText(CharSequence charSequence) {
        rightButton.setText(charSequence);
    }

    public void setRightText(int resId) {
        rightButton.setText(resId);
    }

    /* **************************************************************************
     * Refresh data
     * **************************************************************************/

    public void showPullToRefreshHeader() {
        mListViewContainer.showPullToRefreshHeader();
    }

    public void showPullToLoadMoreFooter() {
        mListViewContainer.showPullToLoadMoreFooter();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // The listener is registered once. Later calls only switch the container's refreshable
        // flag, so disabling does not unregister it.
        if (enabled && loadMoreListener == null) {
            loadMoreListener = new OverScrollLoadMoreListener(this);
            mListViewContainer.setOnLoadMoreListener(loadMoreListener);
        }
        mListViewContainer.setRefreshable(enabled);
    }

    public boolean isLoadingMore() {
        return mListViewContainer.isLoadingMore();
    }

    public void showMessage(LoadState loadState, String msg) {
        mListViewContainer.showStateWithText(loadState, msg);
    }

    public void refreshComplete() {
        mListViewContainer.refreshComplete();
    }

    public void startRefresh(Object data) {
        mListViewContainer.startRefresh(data);
    }

    /* **************************************************************************
     * Methods should be overridden to support some functions
     * **************************************************************************/

    protected void onListItemClick(OverScrollListView listView, View view, final int position, long id) {}

    /**
     * Receives the object from a successful refresh, which OverScrollListRefreshListener.onSuccess
     * forwards unchanged.
     */
    protected void onDataLoaded(OverScrollListView listView, Object data) {}

    /**
     * Called from the refresh listener's onFinished.
     */
    protected void onRefresh(OverScrollListView listView) {}

    protected void onLoadMore(OverScrollListView listView) {}

    /**
     * The default back behavior hides the page with animation; override it to change that.
     */
    protected void onBackClick(View view) {
        hideAnimated(true);
    }

    protected void onRightClick(View view) {}

    /* **************************************************************************
     * Setter/Getter
     * **************************************************************************/

    public void setListAdapter(ListAdapter adapter) {
        // Both assignments happen while holding the page's lock, so concurrent setListAdapter
        // calls cannot interleave them.
        synchronized (this) {
            this.adapter = adapter;
            listView.setAdapter(adapter);
        }
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * The last adapter passed to setListAdapter, or null before the first call.
     */
    public ListAdapter getAdapter() {
        return adapter;
    }

    public FrameLayout getTopLayout() {
        return mTopLayout;
    }

    public TextView getMessageView() {
        return mListViewContainer.getMessageView();
    }

}
