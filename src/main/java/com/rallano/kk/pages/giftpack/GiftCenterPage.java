/*
 * Gift-center tab: a pull-to-refresh list of followed games with section views above and below it,
 * managed by a ListSectionManager. Each reload starts two loads, the sections through the manager
 * and the game list through AppUtils, and updateEmptyState waits for both, using isFinishLoad from
 * GiftCenterLoadCallback and the manager's isFinished, before choosing what to show. Page
 * lifecycle callbacks are forwarded to the manager.
 */
package com.rallano.kk.pages.giftpack;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.list.ListLoadListener;
import com.rallano.kk.lib.list.ListSectionManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.OverScrollPage;
import com.rallano.kk.pages.giftlist.GiftTabPage;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class GiftCenterPage extends OverScrollPage
		implements ListLoadListener {

	ListSectionManager loader;
	List items;
	/**
	 * isFinishLoad is set once the game list has answered, and isNeedLoad holds whether that load
	 * succeeded; reload resets both to false at the start of every round.
	 */
	boolean isFinishLoad;
	boolean isNeedLoad;

	public GiftCenterPage(PageActivity activity) {
		super(activity);

		items = Collections.emptyList();
		isFinishLoad = false;
		isNeedLoad = false;
		setTitleVisible(false);
		initListView();
		initAdapter();
	}
	
	@Override
	public void onShow(Object data) {
		super.onShow(data);

		// Starts a refresh with a null reason, which onRefresh turns into a reload with fromCache
		// true, then calls stopAll on the manager.
		startRefresh(null);
		loader.stopAll();
	}
	
	private void initListView() {
		showPullToRefreshHeader();
		getListView().setBackgroundColor(
				activity.getResources().getColor(R.color.background));
		getListView().setSelector(
				activity.getResources().getDrawable(
						R.drawable.item_bg_simple_selector));
		getListView().setHeaderDividersEnabled(false);
		getListView().setFooterDividersEnabled(false);
	}
	
	private void loadGames(boolean fromCache) {
		AppUtils.loadFollowList(new GiftCenterLoadCallback(this), fromCache);
	}

	@Override
	protected void onRefresh(OverScrollListView list, Object reason) {
		reload(reason == null);
	}

	private void reload(boolean fromCache) {
		// Flags are cleared before both loads start, so updateEmptyState returns early until this
		// round's game list has reported.
		isFinishLoad = false;
		isNeedLoad = false;
		loader.loadAll(fromCache);
		loadGames(fromCache);
	}

	private void initAdapter() {
		final BaseAdapter originAdapter = (BaseAdapter) getAdapter();
		if (originAdapter != null) {
			originAdapter.notifyDataSetInvalidated();
		}

		initHelpers();

		// The same list object is given to GiftPackAdapter, so GiftCenterLoadCallback and
		// GiftCenterRefreshTask change rows by mutating items.
		items = new ArrayList();
		final GiftPackAdapter rAdapter = new GiftPackAdapter(activity, items);
		setListAdapter(rAdapter);
	}

	private void initHelpers() {
		loader = new ListSectionManager(getListView());
		loader.setListener(this);

		loader.addHeaderSection(new SearchHeader());

		loader.addHeaderSection(new InterestedHeader());

		loader.addFooterSection(new ActivationCodeHeader());
		
		loader.addFooterSection(new RobHeader());

		loader.attachViews();
	}

	final void refreshAdapter() {
		final ListAdapter adapter = getAdapter();
		if (adapter != null) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	@Override
	protected void onItemClick(OverScrollListView list, View item,
			int position, long itemId) {
		JSONObject game = (JSONObject) list.getItemAtPosition(position);
		if (game != null) {
			int mGameId = game.optInt("game_id");
			String mGameName = game.optString("game_name");
			GiftTabPage mGiftTabPage = new GiftTabPage(
					activity, mGameId, mGameName);
			mGiftTabPage.showWithData(null, true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		loader.pauseAll();
	}

	@Override
	public void onResume() {
		super.onResume();
		loader.stopAll();
	}

	@Override
	public void onStop() {
		super.onStop();
		loader.destroyAll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		loader.pauseAll();
	}

	@Override
	public void onHide() {
		super.onHide();

		loader.pauseAll();
	}

	@Override
	public void onAllLoaded(boolean hasFailure) {
		updateEmptyState();
	}

	/**
	 * Returns early until both the game list and the sections have finished; whichever finishes
	 * last makes the decision. A section failure or a failed game load shows no_data and posts
	 * GiftCenterRefreshTask to hide the sections and clear the rows; otherwise the status is
	 * cleared.
	 */
	final void updateEmptyState() {
		if (!isFinishLoad || !loader.isFinished()) {
			return;
		} else if (loader.hasFailed() || !isNeedLoad) {

			TaskRunner.post(new GiftCenterRefreshTask(this));
			showStatus(LoadState.MESSAGE_VIEW,
                    activity.getResources().getString(R.string.no_data));
		} else {
			showStatus(LoadState.NONE, null);
		}
	}

}
