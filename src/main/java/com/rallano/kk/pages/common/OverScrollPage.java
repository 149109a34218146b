/*
 * Base page around an OverScrollListViewContainer. The constructor takes the list view from the
 * container and attaches listeners that turn item clicks, refreshes and first loads into
 * overridable hook methods, all empty here. The show, status and refresh helpers pass straight to
 * the container. Subclasses set the adapter through setListAdapter so getAdapter can return it.
 * Load-more is hooked up lazily the first time it is enabled.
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
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.LoadMoreListener;
import com.rallano.kk.lib.ui.OverScrollListView;

@LayoutId(value = R.layout.page_list_overscroll)
public abstract class OverScrollPage extends SimplePage {

    @BindView(id = R.id.tv_comm_title) private TextView mTextView;
    @BindView(id = android.R.id.title) private ViewGroup mTitleLayout;
    @BindView(id = R.id.layout_top) private FrameLayout mTopLayout;

    /**
     * Package-visible so OverScrollRefreshListener can reach the list view and mark a refresh
     * complete.
     */
    @BindView(id = R.id.list_view_container) OverScrollListViewContainer mListViewContainer;
    /**
     * Read by the listener classes in this package, which pass it to the hooks.
     */
    OverScrollListView listView;
    private ListAdapter adapter;
    private LoadMoreListener loadMoreListener;

    public OverScrollPage(PageActivity context) {
        super(context);
        this.initListView();
    }

    private void initListView() {
        listView = mListViewContainer.getOverScrollListView();
        // The container must supply a list view; without one, the page fails during construction.
        if (listView == null) {
            throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
        }
        listView.setOnItemClickListener(new OverScrollItemClickListener(this));
        mListViewContainer.setOnRefreshListener(new OverScrollRefreshListener(this));
    }

    public void setTitleVisible(boolean flag) {
        mTitleLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void showPullToRefreshHeader() {
        mListViewContainer.showPullToRefreshHeader();
    }

    public void showPullToLoadMoreFooter() {
        mListViewContainer.showPullToLoadMoreFooter();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // The listener is created at most once. Disabling later keeps it registered and only
        // switches the container's refreshable flag.
        if (enabled && loadMoreListener == null) {
            loadMoreListener = new OverScrollLoadMoreListener(this);
            mListViewContainer.setOnLoadMoreListener(loadMoreListener);

        }
        mListViewContainer.setRefreshable(enabled);
    }

    public void showStatus(LoadState loadState, String message) {
        mListViewContainer.showStateWithText(loadState, message);
    }

    public void hideStatus() {
        mListViewContainer.hideStateViews();
    }

    public void startRefresh(Object data) {
        mListViewContainer.startRefresh(data);
    }

    protected void onItemClick(final OverScrollListView listView, View itemView, int position, long id) {

    }

    protected void onRefresh(final OverScrollListView listView, Object data) {

    }

    /**
     * 首次load时的回调
     *
     * @param onceListView
     */
    protected void onFirstLoad(final OverScrollListView onceListView) {

    }

    protected void onLoadMore(final OverScrollListView listView) {

    }

    /**
     * Sets the {@link  android.widget.ListAdapter} for the listview within this
     * page
     */
    public void setListAdapter(ListAdapter adapter) {
        // Locks on the page so the stored adapter and the list view's adapter change together.
        synchronized (this) {
            this.adapter = adapter;
            listView.setAdapter(adapter);
        }
    }

    public ListView getListView() {
        return this.listView;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }
}
