/*
 * Base class for paged JSON lists. Each show starts a refresh, which loads page 1 with 20 items,
 * and load-more asks for the page after pageNumber. Subclasses supply the request in buildRequest,
 * and PageLoadCallback hands the returned array back through appendItems. appendItems replaces the
 * items on refresh or appends them on load-more, then notifies the adapter. onDataReceived enables
 * load-more only when a full page came back and shows a no-data message when the list is empty.
 */
package com.rallano.kk.pages.common;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ListPage extends OverScrollPage {
    protected List items = null;
    /**
     * Number of the last page appended. It starts at 1 and returns to 1 on each refresh.
     */
    private int pageNumber = 1;

    // Accessor for the page load callback in this package
    static void callAppendItems(ListPage page, JSONArray arrays, PageLoadMode mode) {
        page.appendItems(arrays, mode);
    }

    public ListPage(PageActivity context) {
        super(context);
        // showPullToRefreshHeader runs before showPullToLoadMoreFooter, so the container is left
        // showing the load-more footer.
        initPaging();
        initItems();
    }

    private void initPaging() {
        showPullToRefreshHeader();
        showPullToLoadMoreFooter();
    }

    private void initItems() {
        this.items = new ArrayList();
    }

    public List getItems() {
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }

    /**
     * Sets the {@link  BaseAdapter} for the listview within this page
     */
    public void setListAdapter(BaseAdapter adapter) {
        // Invalidates the previous adapter before swapping it, under the same lock the base
        // setListAdapter takes.
        synchronized (this) {
            BaseAdapter oldAdapter = (BaseAdapter) this.getAdapter();
            if (oldAdapter != null) {
                oldAdapter.notifyDataSetInvalidated();
            }

            // The cast selects the base ListAdapter overload; without it, this method would call
            // itself.
            setListAdapter((ListAdapter) adapter);
        }
    }

    @Override
    public void onShow(Object data) {
        super.onShow(data);
        // A refresh with null data starts on every show.
        startRefresh(null);
    }

    @Override
    protected void onRefresh(final OverScrollListView listView, Object result) {
        this.loadPage(1, 20, PageLoadMode.REFRESH);
    }

    @Override
    protected void onLoadMore(final OverScrollListView listView) {
        // pageNumber advances only in appendItems, once a page actually arrives, so a failed
        // load-more asks for the same page again.
        this.loadPage(this.pageNumber + 1, 20, PageLoadMode.LOAD_MORE);
    }

    private void loadPage(int pageNumber, int pageSize, PageLoadMode mode) {

        try {
            // A null request, which buildRequest returns by default, sends nothing. buildRequest
            // is called a second time to build the request that is sent.
            if (buildRequest(pageNumber, pageSize) != null)
                ActionManager.getInstance()
                        .send(new PageLoadCallback(this, 6, buildRequest(pageNumber, pageSize),
                                mode));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void onDataReceived(JSONArray dataList) {
        // With a page size of 20, a reply of 20 or more items keeps load-more on, and 19 or fewer
        // turns it off.
        if (dataList != null && dataList.length() >= 20) {
            setLoadMoreEnabled(true);
        } else {
            setLoadMoreEnabled(false);
        }

        hideStatus();
        if (items != null && items.size() == 0) {
            showStatus(LoadState.MESSAGE_VIEW, context.getResources().getString(R.string.no_data));
        } else {
            showStatus(LoadState.NONE, null);
        }
    }

    /**
     * A null array changes nothing, not even pageNumber. An empty array on refresh still clears
     * the list.
     */
    private void appendItems(JSONArray arrays, PageLoadMode mode) {
        if (arrays != null) {
            if (mode == PageLoadMode.LOAD_MORE) {
                pageNumber = pageNumber + 1;
            } else if (mode == PageLoadMode.REFRESH) {
                items.clear();
                pageNumber = 1;
            }
            for (int index = 0; index < arrays.length(); index++) {
                items.add(arrays.optJSONObject(index));
            }
            notifyDataChanged();
        }
    }

    /**
     * Works like onDataReceived but always turns load-more off.
     */
    protected void showEmptyState() {
        setLoadMoreEnabled(false);
        hideStatus();
        if (items != null && items.size() == 0) {
            showStatus(LoadState.MESSAGE_VIEW, context.getResources().getString(R.string.no_data));
        } else {
            showStatus(LoadState.NONE, null);
        }
    }

    /**
     * 通知数据改变，刷新view界面
     */
    public void notifyDataChanged() {
        ListAdapter adapter = this.getAdapter();
        if (adapter != null) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * Subclasses override this to return the request for a page. The default null means no page is
     * loaded.
     */
    protected JSONObject buildRequest(int pageNumber, int pageSize) {
        return null;
    }

    @Override
    protected void onItemClick(final OverScrollListView listView, View itemView, int position, long id) {
        super.onItemClick(listView, itemView, position, id);
    }
}
