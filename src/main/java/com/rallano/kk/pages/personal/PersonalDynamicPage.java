/*
 * Shows one of the user's three topic lists: own posts, topics taken part in, or likes. The list
 * type fixes the title, the adapter, the FeedLoader request and how a tapped row maps to a topic.
 * Pull-to-refresh calls loadData(true) through DynamicRefreshListener, and load-more calls
 * loadData(false) through DynamicLoadMoreListener. Replies arrive in the My*Callback classes,
 * which fill the adapter and call finishLoading. A topic opened from here sets needRefresh through
 * TopicChangeCallback, and onHide consumes that flag by refreshing once.
 */
package com.rallano.kk.pages.personal;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.pages.operate.detail.BarType;
import com.rallano.kk.pages.operate.detail.OperateActivityDetailPage;
import com.rallano.kk.pages.dynamic.adapter.DataListAdapter;
import com.rallano.kk.pages.dynamic.adapter.PostAdapter;
import com.rallano.kk.pages.dynamic.adapter.TakePartAdapter;
import com.rallano.kk.pages.dynamic.adapter.TopicAdapter;
import com.rallano.kk.pages.personal.feed.FeedLoader;
import com.rallano.kk.pages.personal.model.LikeMeItem;
import com.rallano.kk.pages.personal.model.PostItem;
import com.rallano.kk.pages.personal.model.TakepartItem;

import java.util.ArrayList;
import java.util.List;

@PageLayout(R.layout.page_personal_dynamic)
public class PersonalDynamicPage extends TitleBarPage implements
		AdapterView.OnItemClickListener, EventListener {
	/**
	 * Fixed for the page's lifetime. Title, adapter, request and click mapping all branch on it.
	 */
	private final PersonalListType listType;
	//listView
	@BindView(id = R.id.list_view_container, listener = AdapterView.OnItemClickListener.class)
	OverScrollListViewContainer mListViewContainer;
	
	DataListAdapter adapter;
	private ListView listView;

	/**
	 * Always the last page requested. loadData resets it to 1 on refresh and increments it before
	 * each load-more request.
	 */
	private int pageIndex = 1;
	/**
	 * Set by TopicChangeCallback and cleared by onHide after it starts one refresh.
	 */
	boolean needRefresh = false;
	
	public PersonalDynamicPage(PageActivity activity, PersonalListType type) {
		super(activity);
		this.listType = type;
		
		if (type == PersonalListType.MY_POSY) {
			setTitle("我发表的话题");
		} else if (type == PersonalListType.MY_TAKE_PART) {
			setTitle("我参与的话题");
		} else if (type == PersonalListType.MY_LIKED) {
			setTitle("赞");
		}
		
		initList();
	}
	
	@Override
	public void onEvent(Event message) {
		switch (message.type) {
		// Only a PostAdapter, which is used for the own-posts list, applies like changes. The
		// event data must be a Pair of topic id and like flag, and a null flag would fail when
		// unboxed.
		case MESSAGE_TOPIC_POST_A_LIKE:
			if (adapter instanceof PostAdapter) {
				@SuppressWarnings("unchecked")
				Pair<Long, Boolean> data = (Pair<Long, Boolean>) message.data;
				boolean like = data.second;
				((PostAdapter) adapter).updateLikeState(data.first, like);
			}
			break;
		}
	}
	
	@Override
	public void onShow(Object arg) {
		// Every show starts a refresh of page 1, before the like listener is registered.
		mListViewContainer.startRefresh(null);
		EventBus.getInstance().register(EventType.MESSAGE_TOPIC_POST_A_LIKE, this);
	}
	
	@Override
	public void onHide() {
		//需要刷新
		if (needRefresh) {
			// The null check guards the container before it is used. The flag is cleared whether
			// or not a refresh was started.
			if (mListViewContainer != null) {
				mListViewContainer.startRefresh(null);
			}
			needRefresh = false;
		}
	}

	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		// Each row becomes a Pair of topic or object id and its author or sponsor id. Posts use
		// topicId and userId, take-part rows use topicId and sponsorId, and likes use objId and
		// objAuthorId. A null row opens nothing. The detail page gets a TopicChangeCallback, so a
		// change made there marks this list for reload.
		Pair<Long, Integer> data = null;
		if (listType == PersonalListType.MY_POSY) {
			PostItem item = (PostItem) l.getItemAtPosition(position);
			data = item != null ? new Pair<Long, Integer>(item.topicId, item.userId) : null;
		} else if (listType == PersonalListType.MY_TAKE_PART) {
			TakepartItem item = (TakepartItem) l.getItemAtPosition(position);
			data = item != null ? new Pair<Long, Integer>(item.topicId, item.sponsorId) : null;
		} else { //objId, objAuthorId
			LikeMeItem item = (LikeMeItem) l.getItemAtPosition(position);
			data = item != null ? new Pair<Long, Integer>(item.objId, item.objAuthorId) : null;
		}
		if (data != null) { 
			new OperateActivityDetailPage(activity, BarType.PERSON_BAR)
				.setModel(new TopicChangeCallback(this))
				.showWithData(data, true); //查看话题
		}
	}
	
	private void initList() {
		listView = mListViewContainer.getOverScrollListView();
		listView.setSelectionAfterHeaderView();
		
		/********* listViewContainer ******************/
		mListViewContainer.showPullToRefreshHeader();
		mListViewContainer.setOnRefreshListener(new DynamicRefreshListener(this));
		mListViewContainer.showPullToLoadMoreFooter();
		mListViewContainer.setOnLoadMoreListener(new DynamicLoadMoreListener(this));
		
		//listView
		if (listType == PersonalListType.MY_POSY) {
			List<PostItem> list = new ArrayList<PostItem>(20);
			adapter = new PostAdapter(activity, list);
		} else if (listType == PersonalListType.MY_TAKE_PART) {
			List<TakepartItem> list = new ArrayList<TakepartItem>(20);
			adapter = new TopicAdapter(activity, list);
		} else {
			List<LikeMeItem> list = new ArrayList<LikeMeItem>(20);
			adapter = new TakePartAdapter(activity, list);
		}
		
		listView.setAdapter(adapter);
		listView.setSelection(0);
		//点击
		listView.setOnItemClickListener(this);
	}
	
	//加载数据
	void loadData(boolean refresh) {
		// Example: a refresh sets pageIndex to 1, and two load-mores then request pages 2 and 3.
		// The increment happens before the user check. With no current user, no request is made
		// and no callback is created.
		if (refresh) {
			pageIndex = 1; //load new
		} else {
			pageIndex++; //load more
		}
		UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
		if (user != null) {
			if (listType == PersonalListType.MY_POSY) { //发帖
				requestPosts(refresh, user.userId, pageIndex);
			} else if (listType == PersonalListType.MY_TAKE_PART) { //参与
				requestTakePart(refresh, user.userId, pageIndex);
			} else if (listType == PersonalListType.MY_LIKED) { //赞
				requestLiked(refresh, user.userId, pageIndex);
			}
		}
	}
	
	private void requestPosts(boolean refresh, int userId, int pageIndex) {
		// Each request gets a new callback carrying the refresh flag, so its reply knows whether
		// to replace or append rows.
		MyPostsCallback rback = new MyPostsCallback(this, refresh);
		FeedLoader.getInstance().loadPostList(userId, pageIndex, rback);
	}
	
	private void requestTakePart(boolean refresh, int userId, int pageIndex) {
		MyTakePartCallback tback = new MyTakePartCallback(this, refresh);
		FeedLoader.getInstance().loadTakepartList(userId, pageIndex, tback);
	}
	
	private void requestLiked(boolean refresh, int userId, int pageIndex) {
		MyLikedCallback lback = new MyLikedCallback(this, refresh);
		FeedLoader.getInstance().loadLikeMeList(userId, pageIndex, lback);
	}
	
	void finishLoading(boolean refresh) {
		// A refresh load ends with showState(LoadState.NONE), and a load-more ends with
		// refreshComplete().
		if (refresh) {
			mListViewContainer.showState(LoadState.NONE);
		} else {
			mListViewContainer.refreshComplete();
		}
	}
}
