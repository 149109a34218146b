/*
 * Base for a paged list screen: it keeps the loaded items, the current page number and the game
 * context. Subclasses fetch a page, build its request and supply its views.
 */
package com.rallano.kk.service.floatwindow.group;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class PageBase<T> {
	protected Context context;
	protected View rootView;
	int userId;
	String gameId;
	String gamePkgName;
	private int pageIndex=1;
	protected List<T> items=new ArrayList<T>();
	public PageHost listener;
	
	public PageBase(Context context) {
		this.context=context;
	}

	public void setListener(PageHost listener) {
		this.listener = listener;
	}

	public void setGameInfo(int userId, String gameId, String gamePkgName) {
		this.userId = userId;
		this.gameId = gameId;
		this.gamePkgName = gamePkgName;
	}
	
	public void appendItems(List<T> items){
		if(items!=null&&items.size()>0){
			this.items.addAll(items);
		}
	}
	
	/**
	 * Starts over from page 1 with an empty list, always asking for 10 rows.
	 */
	public void refresh(){
		pageIndex=1;
		if(items!=null&&items.size()>0){
			items.clear();
		}
		requestPage(pageIndex, 10);
	}
	
	public void loadMore(){
		// The page is advanced before the request, so the first call after refresh asks for page
		// 2.
		pageIndex++;
		requestPage(pageIndex, 10);
	}
	
	public void clear(){
		if(items!=null){
			items.clear();
		}
	}
	
	public abstract View getView();
	
	public abstract ListView getListView();
	
	public abstract void requestPage(int page,int rows);
	
	public abstract JSONObject buildRequest(int page,int rows);
}
