/*
 * Base for the chat list pages. The constructor inflates the shared list layout, routes the
 * container's pull-to-refresh through ListRefreshCallback to the subclass's onRefresh, and
 * installs the subclass's adapter on the list. Subclasses must supply createAdapter and onRefresh,
 * and may override item clicks and load-more, which do nothing here. Because initViews runs inside
 * this constructor, createAdapter is called before any subclass field initializers run.
 */
package com.rallano.kk.pages.chat.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.ui.LoadMoreListener;
import com.rallano.kk.lib.ui.OverScrollListView;

public abstract class ListPageBase implements AdapterView.OnItemClickListener, LoadMoreListener {
    protected Context context;
    protected OverScrollListView listView;
    private final View rootView;
    private OverScrollListViewContainer container;

    public ListPageBase(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent the inflated tree is not attached anywhere, so the caller must add
        // getView() to its own hierarchy.
        rootView = inflater.inflate(R.layout.page_chat_room_list_view, null);
        initViews(rootView);
    }

    public View getView() {
        return rootView;
    }

    private void initViews(View rootView) {
        this.container = (OverScrollListViewContainer) rootView.findViewById(R.id.oslvc_container_view);
        container.showPullToRefreshHeader();
        container.setOnRefreshListener(new ListRefreshCallback(this));

        this.listView = container.getOverScrollListView();

        listView.setOnItemClickListener(this);
        ListAdapter adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    protected void showState(LoadState state, String msg) {
        container.showStateWithText(state, msg);
    }

    /**
     * loadError takes priority over the text. True shows the error view; otherwise a null message
     * clears the overlay (NONE) and a non-null one is shown as a message view.
     */
    protected void showError(boolean loadError, String error) {
        LoadState state = LoadState.NONE;
        if (loadError) {
            state = LoadState.ERROR_VIEW;
        } else {
            if (error == null) {
                state = LoadState.NONE;
            } else {
                state = LoadState.MESSAGE_VIEW;
            }
        }
        container.showStateWithText(state, error);
    }

    protected abstract ListAdapter createAdapter();

    /**
     * 子类覆盖此方法去获取数据
     */
    protected abstract void onRefresh();

    @Override
    public void onLoadMore() {

    }

    /**
     * Restarts loading by calling the container's startRefresh with null; nothing here resets
     * items or pageNo.
     */
    public void clearState() {
        container.startRefresh(null);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

}
