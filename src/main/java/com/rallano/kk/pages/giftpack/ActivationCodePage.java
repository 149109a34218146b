/*
 * Shows the current user's activation-code entries in a pull-to-refresh list. Showing the page
 * starts a refresh, onRefresh asks CacheManager for data with a first-load flag, and
 * ActivationCodeLoadCallback feeds the result back into fillItems and then showState. The items
 * list is shared with ActivationCodeAdapter, so it is refilled in place and showState then
 * notifies the adapter.
 */
package com.rallano.kk.pages.giftpack;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.OverScrollPage;
import com.rallano.kk.pages.giftlist.GiftTabPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivationCodePage extends OverScrollPage {
	private List items;

	public ActivationCodePage(PageActivity activity) {
		super(activity);

		// Collections.emptyList is immutable, so initAdapter must replace it with an ArrayList
		// before fillItems runs.
		items = Collections.emptyList();
		
		setTitleVisible(false);
		
		initListView();
		initAdapter();
	}
	
	private void initListView() {
		showPullToRefreshHeader();
	}

	private void initAdapter() {
		final BaseAdapter originAdapter = (BaseAdapter) getAdapter();
		if (originAdapter != null) {
			originAdapter.notifyDataSetInvalidated();
		}

		items = new ArrayList();
		ActivationCodeAdapter itemsAdapter = new ActivationCodeAdapter(this, activity,
				items);
		setListAdapter(itemsAdapter);
	}

	@Override
	public void onShow(Object toState) {
		super.onShow(toState);

		startRefresh(null);
	}

	@Override
	protected void onRefresh(OverScrollListView list, Object reason) {
		boolean isFirstLoad;
		// A null reason counts as the first load; any other reason passes false.
		if (reason == null) {
			isFirstLoad = true;
		} else {
			isFirstLoad = false;
		}
		loadData(isFirstLoad);
	}

	private void loadData(boolean isFirstLoad) {
		requestData(isFirstLoad);
	}

	private void requestData(boolean isFirstLoad) {
		CacheManager.getInstance().fetchActivationCode(GongHuiApplication.getInstance().getCurrentUser().userId,
				new ActivationCodeLoadCallback(this), isFirstLoad);
	}

	void fillItems(JSONObject data) {
		// Clearing first means a missing or empty "list" array leaves no rows, which showState
		// reports as no data.
		items.clear();
		JSONArray jsonArray = data.optJSONArray("list");
		if (jsonArray == null || jsonArray.length() == 0) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			items.add(jsonArray.optJSONObject(i));
		}

	}

	/**
	 * A failure and an empty list both show the no_data message; only a non-empty list clears the
	 * status. The adapter is notified in every case so the rows match items.
	 */
	final void showState(boolean failed) {
		if (failed) {
			showStatus(LoadState.MESSAGE_VIEW,
					activity.getResources().getString(R.string.no_data));
		} else {
			if (items != null && items.size() == 0) {
				showStatus(LoadState.MESSAGE_VIEW, activity.getResources()
						.getString(R.string.no_data));
			} else {
				showStatus(LoadState.NONE, "");
			}
		}
		final ListAdapter adapter = getAdapter();
		if (adapter != null) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(OverScrollListView list, View item, int position,
			long id) {
		JSONObject game = (JSONObject) list.getItemAtPosition(position);
		if (game != null) {
			int mGameId = game.optInt("game_id");
			String mGameName = game.optString("game_name");
			GiftTabPage mGiftTabPage = new GiftTabPage(
					activity, mGameId, mGameName);
			mGiftTabPage.showWithData(null, true);
		}
	}
}
