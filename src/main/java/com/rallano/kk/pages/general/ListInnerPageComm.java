/*
 * Base for generic inner list pages: the constructor enables refresh and load-more unless the
 * hooks below return false, then creates the empty item list.
 */
package com.rallano.kk.pages.general;

import com.rallano.kk.lib.page.PageActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class ListInnerPageComm<T> extends BaseInnerPage
{
	public enum Option
	{
		REFRESH,
		LOAD_MORE;
	};
	
	private static int pageSize = 20;

	protected List<T> items = null;
	private int pageIndex = 1;
	
	public ListInnerPageComm(PageActivity activity) 
	{
		super(activity);
		initData();
		initList();
	}
	
	private void initData() 
	{
		if (isAutoRefresh())
		{
			enableRefresh();
		}
		
		if (isAutoLoadMore())
		{
			enableLoadMore();
		}
	}
	
	private void initList()
	{
		items = new ArrayList<T>();
	}
	
	/**
	 * Called during construction, before a subclass's field initializers run, so an override
	 * should not rely on those fields.
	 */
	protected boolean isAutoRefresh()
	{
		return true;
	}

	protected boolean isAutoLoadMore()
	{
		return true;
	}
	
}
