/*
 * List page that loads its rows twenty at a time through ActionManager. Showing the page starts a
 * refresh; a refresh requests page 1, and a load-more requests the page after the last one loaded.
 * Each reply goes through PagedResponseHandler to applyResult, which clears or extends items, and
 * then to onDataReceived or onLoadFailed, which end the refresh and turn load-more on or off.
 * Subclasses supply the request body in buildRequest; with the default null nothing is sent.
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

public abstract class PagedListPage extends OverScrollListPage{
	/**
	 * Number of the last page merged into items; it changes only when a reply with a list arrives,
	 * so a failed load-more asks for the same page again.
	 */
	private int page = 1;
	protected List items = null;
	
	public PagedListPage(PageActivity parent) {
		super(parent);
		initListView();	
		initItems();
	}
	private void initListView() {
		getListView().setBackgroundColor(context.getResources().getColor(R.color.color_ff));
		getListView().setSelector(context.getResources().getDrawable(R.drawable.transparent));
		getListView().setHeaderDividersEnabled(false);
		getListView().setFooterDividersEnabled(false);
		this.showPullToRefreshHeader();
		this.showPullToLoadMoreFooter();
	}
	private void initItems() {
		items = new ArrayList();
	}

	public List getItems() {
		if(items == null){
		items = new ArrayList();
		}
		return items;
	}


	
	public void setAdapter(BaseAdapter adapter) {
		synchronized (this) {

			// The current adapter must be a BaseAdapter, or this cast throws.
			ListAdapter list =   this.getAdapter();
			if (list != null) {
				((BaseAdapter)list).notifyDataSetInvalidated();
			}
			
			this.setListAdapter(adapter);
		}
	}
	
	@Override
	public void onShow(Object pageParam) {
		super.onShow(pageParam);
		startRefresh(null);
	}
	
	@Override
	protected void onDataLoaded(OverScrollListView listView, Object pageParam) {
		this.loadPage(1, 20, ListLoadMode.REFRESH);
	}

	@Override
	protected void onLoadMore(OverScrollListView listView) {
		this.loadPage(page + 1, 20, ListLoadMode.LOAD_MORE);
	}

	private void loadPage(int currentPage, int pageSize, ListLoadMode loadMode) {
		try {
			// buildRequest is called twice, once as a check and once for the payload, so an
			// override should return the same request both times.
			if (this.buildRequest(currentPage, pageSize) != null) {
				ActionManager.getInstance().send(new PagedResponseHandler(this, 6, this.buildRequest(currentPage, pageSize), loadMode));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void onDataReceived(JSONArray items) {
		// A full batch means more may follow: 20 items enable load-more, while 12 items or a null
		// batch disable it.
		if (items != null && items.length() >= 20) {
			setLoadMoreEnabled(true);
		} else {
			setLoadMoreEnabled(false);
		}

		this.refreshComplete();
		// The no-data message shows only when nothing has been collected, so an empty load-more
		// after earlier pages keeps the list on screen.
		if (this.items != null && this.items.size() == 0) {
			this.showMessage(LoadState.MESSAGE_VIEW, context.getResources().getString(R.string.no_data));
		} else {
			this.showMessage(LoadState.NONE, null);
		}

	}

	protected JSONObject buildRequest(int currentPage, int pageSize) {
		return null;
	}


	void applyResult(JSONArray items, ListLoadMode loadMode) {

		if (items != null) {
			if (loadMode == ListLoadMode.LOAD_MORE) {
				this.page += 1;
			} else if (loadMode == ListLoadMode.REFRESH) {
				this.items.clear();
				this.page = 1;
			}
			for (int i = 0; i < items.length(); i++) {
				this.items.add(items.optJSONObject(i));
			}
			this.notifyDataChanged();
		}
	}

	final void onLoadFailed() {
		setLoadMoreEnabled(false);

		this.refreshComplete();
		if (this.items != null && this.items.size() == 0) {
			this.showMessage(LoadState.MESSAGE_VIEW, context.getResources().getString(R.string.no_data));
		} else {
			this.showMessage(LoadState.NONE, null);
		}
	}
	
	public void notifyDataChanged() {
		ListAdapter list = this.getAdapter();
		if (list != null) {
			((BaseAdapter)list).notifyDataSetChanged();
		}
	}
	@Override
	protected void onListItemClick(OverScrollListView listView, View view, int pos,
			long id) {
		super.onListItemClick(listView, view, pos, id);
	}

	
}
