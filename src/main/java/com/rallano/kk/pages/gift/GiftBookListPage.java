/*
 * Shows the gift book list and keeps it current. Each onShow registers for
 * MESSAGE_GIFT_BOOK_LIST_CHANGED and starts a refresh. A refresh or that event runs reloadList,
 * which sets a new adapter over mBookList and asks AppUtils to load the list. ListLoadCallback
 * refills mBookList in place and calls requestList, which posts ListUpdateRunnable through
 * TaskRunner to redraw and set the empty-state message. Tapping a row opens the detail page for
 * its scene_id.
 */
package com.rallano.kk.pages.gift;

import android.view.View;

import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.OverScrollPage;
import com.rallano.kk.pages.gift.detail.GiftDetailPage2;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GiftBookListPage extends OverScrollPage implements EventListener 
{

	/**
	 * The same instance is handed to every new adapter and refilled in place by ListLoadCallback,
	 * then read by ListUpdateRunnable.
	 */
	List mBookList;
	
	public GiftBookListPage(PageActivity activity){
		super(activity);
		
		setTitleVisible(false);
		initListView();

	}
	
	private void initListView(){
		mBookList = new ArrayList();
		showPullToRefreshHeader();
	}
	
	@Override
	public void onShow(Object data) {
		EventBus.getInstance().register(EventType.MESSAGE_GIFT_BOOK_LIST_CHANGED, this);
		startRefresh(null);
		super.onShow(data);
	}

	@Override
	protected void onRefresh(OverScrollListView view, Object data) {
		reloadList();
	}

	private void reloadList(){
		setListAdapter(new BookListAdapter(mActivity, this.mBookList));
		AppUtils.loadBookList(mActivity, new ListLoadCallback(this));
	}
    
    final void requestList() {
        TaskRunner.post(new ListUpdateRunnable(this));
    }
	
	@Override
	protected void onItemClick(OverScrollListView listView, View v,
			int position, long id) {
		JSONObject json = ((JSONObject)listView.getItemAtPosition(position));
		if (json != null) {
			GiftDetailPage2 giftDetailPage = new GiftDetailPage2(mActivity);
			Long bookId = JsonUtils.getLong(json, "scene_id");
			giftDetailPage.showWithData(bookId, true);
		}
	}
	
	@Override
	public void onEvent(Event event) {
		switch (event.type) {
			case MESSAGE_GIFT_BOOK_LIST_CHANGED:
				reloadList();
				break;
		}
	}
}
