/*
 * Base page for paged gift-pack lists: it wires a list with pull-to-refresh and pull-to-load-more,
 * and leaves the adapter and the request body to subclasses. onShow and pull-to-refresh both
 * request page 1 as a REFRESH. Load-more asks for currentPage + 1 while fewer items are held than
 * totalCount. GiftPackRequest writes each reply back into items, totalCount and currentPage, which
 * this page and the request share.
 */
package com.rallano.kk.pages.giftlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.LoadMoreListener;
import com.rallano.kk.lib.ui.OverScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@LayoutId(value = R.layout.page_gift_packs_list)
public abstract class GiftPackListPage extends SimplePage implements
		AdapterView.OnItemClickListener, EventListener, LoadMoreListener {
	protected List items = new ArrayList();
	protected ListAdapter listAdapter;
	protected View.OnClickListener emptyClickListener; 
	OverScrollListViewContainer container;
	private OverScrollListView listView;
		
	/**
	 * Both fields are set by GiftPackRequest from replies; currentPage counts the pages loaded so
	 * far.
	 */
	int totalCount = 0;
	int currentPage = 0;
	
	public GiftPackListPage(PageActivity activity) {
		super(activity);
		
		// initViews calls the abstract setupAdapter from this constructor, before subclass fields
		// such as gameId are assigned, so setupAdapter may only rely on items and activity.
		initViews();
	}

	private void initViews() {
		container = (OverScrollListViewContainer) findView(R.id.oslvc_container_view);
		container.showPullToLoadMoreFooter();
		container.setOnLoadMoreListener(this);
		container.showPullToRefreshHeader();
		container.setOnRefreshListener(new RefreshListener(this));
		listView = container.getOverScrollListView();
		listView.setOnItemClickListener(this);
		setupAdapter();
		listView.setAdapter(getListAdapter());
	}
	
	@Override
	public void onShow(Object data) {
		super.onShow(data);
		
		listView.setRefreshTime(null);
		listView.setRefreshable(false);
		// Each show reloads from page 1 with 20 items per page.
		loadPage(1, 20, LoadType.REFRESH);
	}
	
	void loadPage(int page, int pageSize, LoadType loadType) {
		// Any exception while building or sending is printed and swallowed, and the list stays as
		// it was.
		try {
			ActionManager.getInstance().send(
					new GiftPackRequest(this, 6,
							buildRequest(page, pageSize), loadType));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setListAdapter(ListAdapter adapter) {
		synchronized (this) {
			this.listAdapter = adapter;
			listView.setAdapter(adapter);
		}
	}
	
	public ListAdapter getListAdapter() {
		return listAdapter;
	}
	
	public void refreshList() {
		ListAdapter adpater = getListAdapter();
        if (adpater != null) {
            // Assumes the adapter is a BaseAdapter; any other ListAdapter makes this cast throw.
            BaseAdapter baseAdapter = (BaseAdapter) adpater;
            baseAdapter.notifyDataSetChanged();
        }
	}
		
	@Override
	public void onLoadMore() {
		// Example: with totalCount 45, holding 20 items requests page 2, holding 40 requests page
		// 3, and at 45 nothing more is asked.
		if (items.size() < totalCount) {
			loadPage(currentPage + 1, 20, LoadType.LOAD_MORE);
		}
	}

	@Override
	public void onEvent(Event event) {
		// no event type is handled by this page
		switch (event.type) {
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View itemView, int position,
			long id) {
		
	}
	
	public abstract void setupAdapter();
	public abstract JSONObject buildRequest(int page, int pageSize);
}
