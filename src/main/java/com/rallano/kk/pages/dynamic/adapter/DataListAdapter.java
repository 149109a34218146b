/*
 * Replaces or extends ListItemAdapter's shared items list, then calls notifyDataSetChanged so
 * every row rebinds; either call does nothing when either list is null.
 */
package com.rallano.kk.pages.dynamic.adapter;

import com.rallano.kk.lib.page.PageActivity;

import java.util.List;

public abstract class DataListAdapter extends ListItemAdapter{

	public DataListAdapter(PageActivity activity, List items){
		super(activity,items);
	}
	
	/**
	 * 更新列表数据，会导致整个列表更新，原来的旧数据则会被清空
	 * @param newItems 新数据项
	 */	
	public void replaceItems(List newItems){
		if(items==null || newItems==null)
            return;
        // The old list object is emptied, not just dropped, so a caller still holding it sees it
        // cleared.
        items.clear();
        items = newItems;
        notifyDataSetChanged();
	}
	
	/**
	 * 添加额外的列表数据到已有的列表数据中
	 */
	
	public void appendItems(List addItems){
		if(items == null || addItems == null){
			return;
		}
		items.addAll(addItems);
		notifyDataSetChanged();
	}
}
