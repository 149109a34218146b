/*
 * Shows a game's players in a pull-to-refresh list inside the float window. Each page is requested
 * from "/game/userList" with the game id, page and page size, and the reply's "list" array is
 * turned into GameUserInfo objects. Load results then update the adapter and the container's state
 * view. The refreshing flag is shared between methods: onRefresh sets it, and onDataLoaded and
 * onListLoaded read it to choose between ending the pull header and showing a state view.
 */
package com.rallano.kk.service.floatwindow.explore.biz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.ui.OnLoadMoreListener;
import com.rallano.kk.lib.ui.OnRefreshListener;
import com.rallano.kk.lib.ui.OverScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏玩家列表界面.
 */
public class GameUserList extends BaseListPage implements OnLoadMoreListener, OnRefreshListener {
	/**
	 * Holds the GameUserAdapter, which also serves as the list's item click listener; onListLoaded
	 * calls notifyDataSetChanged on it after each successful load.
	 */
	private BaseAdapter adapter;
	// 列表视图
	private OverScrollListViewContainer listContainer;

	// 当前是否是刷新操作
	private boolean refreshing = false;

	// 游戏玩家信息
	public static class GameUserInfo implements Serializable {
		/**
		 * parseUserList fills these fields from "user_id", "nick_name", "logo_url" and
		 * "signature"; a missing key gives 0 or an empty string through optInt/optString.
		 */
		public int userId;
		public String nickName;
		public String logoUrl;
		public String signature;
	}

	public GameUserList(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		// The container is built only on the first call, with rootView acting as the marker; later
		// calls return the same container.
		if (rootView == null) {
			listContainer = new OverScrollListViewContainer(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			listContainer.setLayoutParams(params);
			// Must run after listContainer is assigned, because initListView reads it.
			initListView();

			rootView = listContainer;
		}

		return listContainer;
	}

	private void initListView() {
		// 初始化玩家列表视图
		OverScrollListView overScrollListView = listContainer.getOverScrollListView();
		overScrollListView.setPullToRefreshHeaderView(LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_header_light_for_float_window, null));
		overScrollListView.setPullToLoadMoreFooterView(LayoutInflater.from(context).inflate(
				R.layout.pull_to_load_more_footer_for_float_window, null));

		// One adapter object both supplies the rows and handles clicks; it gets this page and the
		// inherited callback.
		GameUserAdapter userAdapter = new GameUserAdapter(this, context, callback);
		overScrollListView.setOnItemClickListener(userAdapter);
		adapter = userAdapter;
		overScrollListView.setAdapter(adapter);
		// A null divider together with a height of zero removes the separator lines between rows.
		overScrollListView.setDivider(null);
		overScrollListView.setDividerHeight(0);
		overScrollListView.setSelector(R.drawable.float_listview_item_bg_selector);
		// Registering this page is what routes pull-to-refresh and pull-to-load-more gestures to
		// onRefresh and onLoadMore.
		overScrollListView.setOnRefreshListener(this);
		overScrollListView.setOnLoadMoreListener(this);
	}

	@Override
	public ListView getListView() {
		// Returns null until createView has built the container.
		return listContainer == null ? null : listContainer.getOverScrollListView();
	}

	@Override
	public void onRefresh() {
		// The flag is set before loadData so that the result handlers treat this load as a
		// pull-to-refresh.
		refreshing = true;
		loadData();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onDataLoaded(Object result) {
		// After a refresh, any state overlay is hidden; otherwise the inherited refreshView
		// redraws the page.
		if (refreshing) {
			listContainer.showState(LoadState.NONE);
		} else {
			refreshView();
		}
	}

	@Override
	public JSONObject buildRequestParams(int page, int pageSize) {
		// Builds {"DATA":{"game_id":…,"page_size":…,"page":…},"URL":"/game/userList"}; if a
		// JSONException occurs, the method returns null.
		JSONObject result = null;
		try {
			JSONObject data = new JSONObject();
			data.put("game_id", gameId);
			data.put("page_size", pageSize);
			data.put("page", page);
			result = new JSONObject();
			result.put("DATA", data);
			result.put("URL", "/game/userList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public List parseResponse(Object data) {
		// The response must be a JSONObject, or the cast throws ClassCastException.
		return parseUserList((JSONObject) data);
	}

	/**
	 * 解析玩家信息数据
	 */
	public List<GameUserInfo> parseUserList(JSONObject data) {
		// Returns null, not an empty list, when "list" is missing or empty; non-object entries are
		// skipped, so an array of 3 with one null entry yields 2 users.
		List<GameUserInfo> list = null;
		JSONArray userArray = data.optJSONArray("list");
		if (userArray != null && userArray.length() != 0) {
			final int size = userArray.length();
			list = new ArrayList<GameUserInfo>(size);
			for (int index = 0; index < size; index++) {
				JSONObject userJSON = userArray.optJSONObject(index);
				if (userJSON != null) {
					GameUserInfo user = new GameUserInfo();
					user.userId = userJSON.optInt("user_id");
					user.nickName = userJSON.optString("nick_name");
					user.logoUrl = userJSON.optString("logo_url");
					user.signature = userJSON.optString("signature");
					list.add(user);
				}
			}
		}
		return list;
	}

	@Override
	public void onListLoaded(boolean abort, List info) {
		if (listContainer != null) {
			final OverScrollListView lv = listContainer.getOverScrollListView();

			// On abort, load-more is turned off; a refresh only ends its header, while a first
			// load shows the error view.
			if (abort) {
				lv.setLoadMoreEnabled(false);
				if (refreshing) {
					listContainer.finishRefresh();
				} else {
					listContainer.showState(LoadState.ERROR_VIEW);
				}
			} else {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (info != null && !info.isEmpty()) {
					if (refreshing) {
						listContainer.finishRefresh();
					} else {
						listContainer.showState(LoadState.NONE);
					}
					// Load-more is switched on only when the page holds more than 9 items, e.g. 10
					// items turns it on; 9 or fewer leave the setting as it was.
					if (info.size() > 9) {
						lv.setLoadMoreEnabled(true);
					}
				} else {
					// With no players, load-more is turned off, and a first load shows the
					// "暂无玩家信息" message instead of the list.
					lv.setLoadMoreEnabled(false);
					if (refreshing) {
						listContainer.finishRefresh();
					} else {
						listContainer.showStateWithMessage(LoadState.MESSAGE_VIEW, "暂无玩家信息");
					}
				}
				// Cleared only on this non-abort path.
				refreshing = false;
			}
		}
	}
}
