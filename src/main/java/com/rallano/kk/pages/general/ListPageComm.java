/*
 * Base for list pages with typed items plus a header and a footer container, both filled by the
 * subclass. The constructor styles the list, enables refresh and load-more through overridable
 * hooks, builds the two callbacks and adds the containers. Showing starts a refresh; onRefresh and
 * onLoadMore pass a page number, pageSize and a callback to the subclass's requestPage.
 * onPageResult takes a loaded batch: onPageLoaded merges it and renders header and footer, then
 * onDataLoaded sets load-more and the empty view.
 */
package com.rallano.kk.pages.general;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.callback.DataCallback;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;

import java.util.ArrayList;
import java.util.List;

public abstract class ListPageComm<T, H, F> extends BaseListPage
{
	/**
	 * Static, so one batch size of 20 serves every instance of every subclass.
	 */
	private static int pageSize = 20;

	public List<T> items = null;
	private int pageIndex = 1;
	
	private ViewGroup headerView = null;
	private ViewGroup footerView = null;
	
	private DataCallback<T, H, F> refreshCallback = null;
	private DataCallback<T, H, F> loadMoreCallback = null;
	
	public ListPageComm(PageActivity activity)
	{
		super(activity);
		initViews();
		initItems();
	}
	
	private void initViews() 
	{
		getListView().setBackgroundColor(mActivity.getResources().getColor(R.color.color_ff));
		getListView().setSelector(mActivity.getResources().getDrawable(R.drawable.transparent));
		getListView().setHeaderDividersEnabled(false);
		getListView().setFooterDividersEnabled(false);
		
		// These hooks only decide refresh and load-more; the header and footer containers are
		// added either way.
		if (isHeaderEnabled())
		{
			enableRefresh();
		}
		
		if (isFooterEnabled())
		{
			enableLoadMore();
		}
		
		refreshCallback = new RefreshCallback(this);
		loadMoreCallback = new LoadMoreCallback(this);
		
		headerView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.view_list_page_common_view, null);
		footerView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.view_list_page_common_view, null);
		
		getListView().addHeaderView(headerView, null, false);
		getListView().addFooterView(footerView, null, false);
		
		// Runs during construction and before initItems, so inside these calls items is still null
		// and a subclass's own fields are not yet initialized.
		onHeaderCreated(headerView);
		onFooterCreated(footerView);
	}
	
    private void reset()
    {
    	hideLoadingViews();
    	
    	items.clear();
    	pageIndex = 1;
		notifyDataChanged();
    }
    
    public void hideLoadingViews()
    {
    	setHeaderVisible(false);
		setFooterVisible(false);
    }
    
    public void showLoadingViews()
    {
    	setHeaderVisible(true);
		setFooterVisible(true);
    }
    
    public void setHeaderVisible(boolean visible)
    {
    	// GONE rather than INVISIBLE, so a hidden container takes no list space.
    	headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    public void setFooterVisible(boolean visible)
    {
    	footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
	
	private void initItems()
	{
		items = new ArrayList<T>();
    }
	
	public List<T> getItems()
	{
		if (items == null)
		{
			items = new ArrayList<T>();
		}
		return items;
	}
	
	public void setAdapter(BaseAdapter adapter)
	{
		synchronized (this)
		{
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
		requestPage(1, pageSize, refreshCallback);
	}

	@Override
	protected void onLoadMore(OverScrollListView listView)
	{
		requestPage(pageIndex + 1, pageSize, loadMoreCallback);
	}

	protected void loadFirstPage()
	{
		requestPage(1, pageSize, refreshCallback);
	}

	protected boolean isHeaderEnabled()
    {
    	return true;
    }
    
	protected boolean isFooterEnabled()
    {
    	return true;
    }
    
    private void onPageLoaded(List<T> items,H header, F footer, Option option)
    {
    	// A null batch changes nothing: no page count change, no render, no adapter notice.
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
				for (int i = 0; i < items.size(); i++)
				{
					this.items.add(items.get(i));
				}
			}
			
			// Header and footer get the item count after the merge.
			renderHeader(headerView, header, option, this.items.size());
			renderFooter(footerView, footer, option, this.items.size());
			
    		notifyDataChanged();
    	}
    }
    
    protected void onDataLoaded(List<T> items, int totalPage)
    {
    	// totalPage is compared with the number of items held. For example, with totalPage 45,
    	// after two pages 40 are held, below 45, so a full batch of 20 keeps load-more on; a third
    	// page of 5 brings the total to 45 and turns it off.
    	if (totalPage > 0 && this.items.size() >= totalPage)
    	{
    		setLoadMoreEnabled(false);
    	}
    	else if (items != null && items.size() >= pageSize)
		{
			setLoadMoreEnabled(true);
		}
    	// Integer.MAX_VALUE: keep loading as long as a page brings items
    	else if (totalPage == Integer.MAX_VALUE)
    	{
    		if (items != null && items.size() > 0)
    		{
    			setLoadMoreEnabled(true);
    		}
    		else
    		{
    			setLoadMoreEnabled(false);
    		}
    	}
		else
		{
			// Reached for a short batch when totalPage is 0 or below, or positive and not yet met;
			// e.g. 12 items where 20 were asked turns load-more off.
			setLoadMoreEnabled(false);
		}
    	
    	onLoadComplete();
    	
    	// The no-data message shows only when items is empty and both containers have no child
    	// views, so a header filled in onHeaderCreated suppresses it.
    	boolean hasHeader = headerView.getChildCount() > 0;
		boolean hasFooter = footerView.getChildCount() > 0;
		
		if (this.items != null && this.items.size() == 0 && !hasHeader && !hasFooter)
		{
			setEmptyView(LoadState.MESSAGE_VIEW, mActivity.getResources().getString(R.string.no_data));
		}
		else
		{
			setEmptyView(LoadState.NONE, null);
		}
    }
	
    public void notifyDataChanged()
    {
    	ListAdapter adapter = getAdapter();
		if (adapter != null)
		{
			((BaseAdapter)adapter).notifyDataSetChanged();
		}
    }
    
    protected void onPageResult(List<T> items,H header, F footer, Option option, int totalPage)
    {
    	// Merges first so that onDataLoaded sees the updated item count.
    	onPageLoaded(items, header, footer, option);
    	onDataLoaded(items, totalPage);
    }
	    
	// subclass reinherit these methods
	/** reinherit required */
	protected abstract void requestPage(int pageIndex, int pageSize, DataCallback<T, H, F> callback);
	
	/** reinherit required */
	protected abstract void onHeaderCreated(ViewGroup dummyHeader);
	
	/** reinherit required */
	protected abstract void renderFooter(ViewGroup footerView, F footer, Option option, int totalCount);
	
	/** reinherit required */
	protected abstract void onFooterCreated(ViewGroup footerView);
	
	/** reinherit required */
	protected abstract void renderHeader(ViewGroup headerView, H headers, Option option, int totalCount);
	
	/** reinherit not required*/
	@Override
	protected void onItemClicked(OverScrollListView listView, View view, int position, long id)
	{
		super.onItemClicked(listView, view, position, id);
	}
	
	public enum Option
	{
		REFRESH,
		LOAD_MORE;
	};
}
