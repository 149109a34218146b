/*
 * Friend list tab. It binds views, adds the search and playmate headers, attaches the scroll,
 * click, side-bar and search listeners and the adapter, subscribes to two event types and starts a
 * fetch. Fetched JSON goes through FriendListCallback into populateFriends, which refills the
 * shared friendList that FriendAdapter displays. Search text refilters through filterFriends.
 * Lifecycle hooks refetch when the friend-list-changed flag is set or the stored expiry has
 * passed, and switch the window's soft-input mode.
 */
package com.rallano.kk.pages.main.friendlist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageLifecycle;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.ClearEditText;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.lib.ui.SideBar;
import com.rallano.kk.lib.util.WordSegmentUtils;
import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.pages.contacts.FriendItemComparator;
import com.rallano.kk.pages.main.view.PlaymatePresentView;
import com.rallano.kk.utils.InputVolumeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@LayoutId(value = R.layout.page_friend_list)
public class FriendListPage extends SimplePage implements EventListener, PageLifecycle {
	public FriendListPage(PageActivity activity) {
		super(activity);

		// initViews must run before fetchFriendList, because the callback touches adapter and the
		// list container, which initViews creates or configures.
		initViews();
		/* 不可以刷新 */
		mLvContainerFriendList.setRefreshable(false);

		registerEventListeners();
		fetchFriendList(false);
	}

	private void registerEventListeners() {
		EventBus.getInstance().register(EventType.MESSAGE_FRIEND_LIST_CHANGED, this);
		// 新联谊会消息
		EventBus.getInstance().register(EventType.RECEIVE_NEW_PLAYMATE_MESSAGE, this);

	}

	// 最上面的title
	@BindView(id = R.id.title)
	TextView mTitle;
	@BindView(id = R.id.lv_container_list)
	OverScrollListViewContainer mLvContainerFriendList;
	@BindView(id = R.id.alphabetical_index_bar)
	private SideBar mAlphabeticalIndexBar;
	@BindView(id = R.id.title_layout)
	LinearLayout mTitleLayout;
	@BindView(id = R.id.tv_zoomed_in_letter_float_layer)
	private TextView mTvZoomedInLetterFloatLayer;
	OverScrollListView listView;
	FriendAdapter adapter;
	ClearEditText searchEditText;

	/**
	 * This is the same instance the adapter receives in setupAdapter. populateFriends clears and
	 * refills it rather than replacing it, so that link is kept.
	 */
	List friendList = new ArrayList();

	/**
	 * This is the expiry in epoch seconds, taken from the last network result. Zero means none has
	 * been received, and onShow then skips the expiry check.
	 */
	int expireTime;
	private boolean friendListChanged = false;
	/**
	 * SideBarListener adds this offset to adapter positions to get ListView positions. It must
	 * equal the number of rows that sit above the first friend.
	 */
	static int headerCount = 3;
	private PlaymatePresentView playmateHeader;

	private void initViews() {
		listView = mLvContainerFriendList.getOverScrollListView();

		mAlphabeticalIndexBar.setTextView(mTvZoomedInLetterFloatLayer);
		mAlphabeticalIndexBar
				.setOnTouchingLetterChangedListener(new SideBarListener(this));

		mLvContainerFriendList.showPullToRefreshHeader();
		mLvContainerFriendList.setOnRefreshListener(new RefreshListener(this));

		setupHeaders();

		setItemClickListener();

		setScrollListener();

		// The adapter is set after setupHeaders, since older ListView versions reject
		// addHeaderView once an adapter is attached.
		setupAdapter();
	}

	private void setScrollListener() {

		listView.setOnScrollListener(new ListScrollListener(this));
	}

	private void setItemClickListener() {
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	private void setupAdapter() {
		adapter = new FriendAdapter(this, mActivity, friendList);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(adapter);
	}

	private void setupHeaders() {
		playmateHeader = new PlaymatePresentView(mActivity,
				R.layout.page_playmate_list_header);
		playmateHeader.bindData();

		View CallThuggoHeader = LayoutInflater.from(mActivity).inflate(
				R.layout.page_friend_list_header, null);

		searchEditText = (ClearEditText) CallThuggoHeader
				.findViewById(R.id.et_search);
		listView.setSelectionAfterHeaderView();
		// addHeaderView(View) gives each header null item data, so getItemAtPosition returns null
		// for these rows. The click and scroll listeners rely on that.
		listView.addHeaderView(CallThuggoHeader);
		listView.addHeaderView(playmateHeader.getView());

		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
	}

	/**
	 * Entries with an empty nick_name are skipped. The catalog is the uppercased first character
	 * of getSortKey when it is A to Z, otherwise "#". For example, a key starting with "m" becomes
	 * "M" and one starting with "3" becomes "#".
	 */
	void populateFriends(JSONArray friends) {
		if (friendList != null) {
			friendList.clear();
		}
		if (friends != null) {
			for (int i = 0; i < friends.length(); i++) {
				JSONObject obj = friends.optJSONObject(i);
				/* 如果name为空，不显示 */
				if (!TextUtils.isEmpty(obj.optString("nick_name"))) {
					FriendItem item = new FriendItem();

					item.setUserId(obj.optInt("friend_id"));
					item.setName(obj.optString("nick_name"));
					item.setRemark(obj.optString("signature"));
					item.setAvatarUrl(obj.optString("logo_url"));

					String pinyin = getSortKey(obj.optString("nick_name"))
							.substring(0, 1).toUpperCase();
					if (pinyin.matches("[A-Z]")) {
						item.setCatalog(pinyin);
					} else {
						item.setCatalog("#");
					}
					friendList.add(item);
				}
			}
		}
		// 根据a-z进行排序源数据
		Collections.sort(friendList, new FriendItemComparator());

		// The blacklist entry is appended after sorting, so it comes last in friendList.
		addBlacklistEntry();
	}

	/**
	 * User id -1 is the marker that FriendAdapter and ItemClickListener check for to treat this
	 * row as the blacklist link.
	 */
	private void addBlacklistEntry() {
		FriendItem item = new FriendItem();
		item.setUserId(-1);
		item.setName("我的黑名单");
		item.setCatalog("黑名单");
		friendList.add(item);
	}

	void fetchFriendList(boolean refresh) {
		// Nothing is fetched while the current user id is 0. The refresh flag is passed straight
		// to CacheManager.
		if (GongHuiApplication.getInstance().getCurrentUser().userId != 0) {
			CacheManager.getInstance().fetchFriends(
					GongHuiApplication.getInstance().getCurrentUser().userId,
					new FriendListCallback(this), refresh);
		}
	}

	void filterFriends(String searchString) {
		List<FriendItem> filterDateList = new ArrayList<FriendItem>();

		if (TextUtils.isEmpty(searchString)) {
			// An empty search reuses friendList itself, so the sort below reorders the shared list
			// in place.
			filterDateList = friendList;
		} else {
			filterDateList.clear();
			// The match is case-sensitive: either the name contains the text, or its lowercased
			// segmentation starts with it. After a non-empty search the adapter holds this
			// separate list until the text changes again.
			for (FriendItem friendSortModel : (List<FriendItem>) friendList) {
				String name = friendSortModel.getName();
				if (name.indexOf(searchString) != -1
						|| WordSegmentUtils.segmentToLowerCase(name)
								.startsWith(searchString)) {
					filterDateList.add(friendSortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, new FriendItemComparator());
		adapter.setItems(filterDateList);
	}

	/**
	 * Returns the uppercased segmentation of the first character, or the whole target when that
	 * comes back empty. The target must be non-empty, or substring throws.
	 */
	public static String getSortKey(String target) {
		String pinyin = WordSegmentUtils.segmentToUpperCase(target.substring(0,
				1));
		if (!TextUtils.isEmpty(pinyin)) {
			return pinyin;
		}
		return target;
	}

	@Override
	public void onEvent(Event event) {
		switch (event.type) {
		case MESSAGE_FRIEND_LIST_CHANGED:
			// This only sets a flag. The actual refetch waits until the next onShow.
			friendListChanged = true;
			break;
		case RECEIVE_NEW_PLAYMATE_MESSAGE:
			if (playmateHeader != null){
				playmateHeader.bindData();
			}
			break;
		}
	}

	@Override
	public void onShow(Object input) {
		// Both fetches can run in one call: one because the list changed, and one with
		// refresh=true because the expiry is older than the current time in seconds.
		if (friendListChanged) {
			fetchFriendList(false);
		}

		if (expireTime > 0) {
			if (expireTime < System.currentTimeMillis() / 1000) {
				fetchFriendList(true);
			}
		}

		setResizeSoftInput();
	}

	@Override
	public void onEnter(Object args) {
		if (friendListChanged) {
			// The flag only affects refreshability here. It is cleared in onHide.
			mLvContainerFriendList.setRefreshable(false);
		}
		setResizeSoftInput();

	}

	@Override
	public void onHide() {
		friendListChanged = false;
		hideSoftInput();

		super.onHide();
	}

	@Override
	public void onDestroy() {
		hideSoftInput();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		hideSoftInput();
		super.onPause();
	}

	private void setResizeSoftInput() {
		mActivity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * Switches the window back to adjust-resize and hides the keyboard using the search field's
	 * window token.
	 */
	private void hideSoftInput() {
		mActivity.getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		InputVolumeUtil.hideKeyboard(mActivity, searchEditText.getWindowToken());
	}
}
