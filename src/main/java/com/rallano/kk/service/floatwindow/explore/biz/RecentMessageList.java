/*
 * Shows recently active rooms (RoomInfo items) in the float window. No server request is built,
 * because buildRequestParams returns null, and paging is not offered. The adapter is handed to the
 * MessageListBase manager when one is given, and onDataChanged redraws the whole list. A tapped
 * row's RoomInfo is wrapped in a RecentMessageInfo and passed to the inherited listener.
 */
package com.rallano.kk.service.floatwindow.explore.biz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.common.message.MessageListBase;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.ui.OnRefreshListener;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.account.RoomInfo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 最近消息列表视图。
 */
public class RecentMessageList extends BaseListPage2<RecentMessageList.RecentMessageInfo> implements
		AdapterView.OnItemClickListener, OnRefreshListener {
	// 列表视图
	private OverScrollListViewContainer listContainer;
	
	/**
	 * Holds the RecentMessageAdapter; onDataChanged calls notifyDataSetChanged on it.
	 */
	private BaseAdapter adapter;
	
	public static class RecentMessageInfo implements Serializable {
		/**
		 * The RoomInfo of the row the user tapped.
		 */
		public RoomInfo message;
	}
	
	protected RecentMessageList(Context context) {
		super(context);
	}

	/**
	 * Stays null when the protected constructor is used; the adapter is then not handed to any
	 * manager.
	 */
	MessageListBase messageListManager = null;
	
	public RecentMessageList(MessageListBase messageListManager, Context context) {
		// Base setup runs first, then the manager is stored; the manager must be set before
		// createView, because initListView reads it.
		this(context);
		this.messageListManager = messageListManager;
	}

	@Override
	public JSONObject buildRequestParams(int pageIndex, int pageSize) {
		return null;
	}

	@Override
	public View createView() {
		if (rootView == null) {
			listContainer = new OverScrollListViewContainer(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			listContainer.setLayoutParams(params);
			initListView();
			
			rootView = listContainer;
		}

		return listContainer;
	}

	private void initListView() {
		// 初始化列表视图
		OverScrollListView overScrollListView = listContainer.getOverScrollListView();
		// The adapter receives this page along with the context.
		BaseAdapter messageAdapter = new RecentMessageAdapter(this, context);
		
		// 注册适配器
		if(messageListManager != null) {
			messageListManager.addAdapter(messageAdapter);
		}
		adapter = messageAdapter;
		overScrollListView.setOnItemClickListener(this);
		overScrollListView.setAdapter(adapter);
		overScrollListView.setDivider(null);
		overScrollListView.setDividerHeight(0);
		overScrollListView.setSelector(R.drawable.float_listview_item_bg_selector);
		overScrollListView.setOnRefreshListener(this);
		// Notifying right after the adapter is set makes the list draw its current content at
		// once.
		adapter.notifyDataSetChanged();
	}

	@Override
	public ListView getListView() {
		return listContainer == null ? null : listContainer.getOverScrollListView();
	}

	@Override
	public void onLoadMore() {
		// 暂不提供分页功能
	}
	
	@Override
	public void onDataChanged(int fromIndex, int toIndex) {
		// The index range is ignored; any change redraws the whole list.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Assumes the adapter's items are RoomInfo; a null item is ignored.
		RoomInfo item = (RoomInfo) parent.getItemAtPosition(position);
		if (item != null) {
			RecentMessageInfo info = new RecentMessageInfo();
			info.message = item;
			// Without a listener, a tap does nothing.
			if (listener != null) {
				listener.onItemSelected(info);
			}
		}
	}

	@Override
	public void onDataLoaded(Object result) {
		// Every data load redraws the page through the inherited refreshView.
		refreshView();
	}
}
