/*
 * Base for full list pages whose rows are JSON objects. Showing the page starts a refresh: a
 * refresh asks for page 1 and load-more for the page after pageIndex, 20 rows each, through the
 * subclass's fetchPage and a PageLoadTask sent by ActionManager. appendData merges results, and
 * onDataLoaded or onNoMoreData set load-more and the empty view.
 */
package com.rallano.kk.pages.general;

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

public abstract class ListPageEx extends BaseListPage
{
	public enum Option
	{
		REFRESH,
		LOAD_MORE;
	};
	
	protected List<JSONObject> items = null;
	private int pageIndex = 1;
	
	public ListPageEx(PageActivity activity)
	{
		super(activity);
		initListView();
		initItems();
	}
	
	private void initListView()
	{
		// Refresh and load-more are always enabled here, with no hook to turn them off.
		getListView().setBackgroundColor(mActivity.getResources().getColor(R.color.color_ff));
		getListView().setSelector(mActivity.getResources().getDrawable(R.drawable.transparent));
		getListView().setHeaderDividersEnabled(false);
		getListView().setFooterDividersEnabled(false);
		enableRefresh();
		enableLoadMore();
	}
	
	private void initItems()
	{
		items = new ArrayList<JSONObject>();
    }
	
	public List<JSONObject> getItems()
	{
		if (items == null)
		{
			items = new ArrayList<JSONObject>();
		}
		return items;
	}
	
	public void setAdapter(BaseAdapter adapter)
	{
		synchronized (this)
		{
			// The outgoing adapter is invalidated before the swap; the lock only orders calls that
			// also synchronize on this page.
			BaseAdapter oldAdapter = (BaseAdapter) getAdapter();
			if (oldAdapter != null)
			{
				oldAdapter.notifyDataSetInvalidated();
			}
			
			setListAdapter(adapter);
		}
	}
	
	@Override
	public void onPageShow(Object option)
	{
		super.onPageShow(option);
		startRefresh(null);
	}
	
	@Override
	protected void onRefresh(OverScrollListView listView, Object tag)
	{
		requestPage(1, 20, Option.REFRESH);
	}

	@Override
	protected void onLoadMore(OverScrollListView listView)
	{
		requestPage(pageIndex + 1, 20, Option.LOAD_MORE);
	}
	
	private void requestPage(int pageIndex,
							 int pageSize,
							 final Option option)
	{
		try {
			// Nothing is sent when fetchPage returns null, as the base version always does;
			// exceptions are printed and dropped.
			if (fetchPage(pageIndex, pageSize) != null)
			{
				ActionManager.getInstance().send(new PageLoadTask(this, 6, fetchPage(pageIndex, pageSize), option));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void onDataLoaded(JSONArray items)
	{
		// loadmore
		if (items != null && items.length() >= 20)
		{
			setLoadMoreEnabled(true);
		}
		// normal
		else
		{
			setLoadMoreEnabled(false);
		}
		
		onLoadComplete();
		
		if (this.items != null && this.items.size() == 0)
		{
			setEmptyView(LoadState.MESSAGE_VIEW, mActivity.getResources().getString(R.string.no_data));
		}
		else
		{
			setEmptyView(LoadState.NONE, null);
		}
	}

	private void appendData(JSONArray items, Option option)
	{
		// A null batch leaves pageIndex and the list untouched, so the next load-more asks for the
		// same page again.
		if (items != null)
		{
			// loadmore
			if (option == Option.LOAD_MORE)
			{
				pageIndex++;
			}
			// refresh
			else if (option == Option.REFRESH)
			{
				this.items.clear();
				pageIndex = 1;
			}
			
			if (items != null)
			{
				for (int i = 0; i < items.length(); i++)
				{
					// optJSONObject gives null for a non-object entry, and that null is still
					// added.
					this.items.add(items.optJSONObject(i));
				}
			}
			
			refreshAdapter();
		}
	}

	/**
	 * Ends loading with load-more off whatever the last batch was, then shows the no-data message
	 * only if the list is empty.
	 */
	final void onNoMoreData() {
		setLoadMoreEnabled(false);

		onLoadComplete();

		if (this.items != null && this.items.size() == 0)
		{
			setEmptyView(LoadState.MESSAGE_VIEW, mActivity.getResources().getString(R.string.no_data));
		}
		else
		{
			setEmptyView(LoadState.NONE, null);
		}
	}
	
	public void refreshAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter != null) {
			((BaseAdapter)adapter).notifyDataSetChanged();
		}
	}
	
	/** reinherit required */
	protected JSONObject fetchPage(int pageIndex, int pageSize)
	{
		return null;
	}
	
	/** reinherit not required*/
	@Override
	protected void onItemClicked(OverScrollListView listView, View view, int position, long id)
	{
		super.onItemClicked(listView, view, position, id);
	}
	
}
