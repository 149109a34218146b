/*
 * Shows a guild's gift packs as a paged list under two header sections, a gift search header and
 * an installed-games header, both built with the guild id. A refresh reloads the paged list
 * through ListPage and every section through the ListSectionManager. A GIFT_PACKS_GUILD_REFRESH
 * event with data 1 restarts the refresh, and when the list comes back empty both headers are
 * removed. Page lifecycle callbacks are forwarded to the section manager.
 */
package com.rallano.kk.pages.guildgift;

import android.view.View;
import android.widget.BaseAdapter;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.list.ListLoadListener;
import com.rallano.kk.lib.list.ListSectionManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.ListPage;
import com.rallano.kk.pages.gift.detail.GiftDetailPage;
import com.rallano.kk.pages.gift.adapter.GiftItemAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(R.layout.page_list_overscroll_horizontal_compat)
public class GuildKaListPage2 extends ListPage implements EventListener,
		ListLoadListener {

	private GiftSearchHeader searchHeader;

	private InstalledGameHeader installedGameHeader;

	private ListSectionManager sectionManager;
	
	private int guildId;

	public GuildKaListPage2(PageActivity activity, int guildId) {
		super(activity);
		this.guildId = guildId;
		hideTitle();
		initItems();
	}

	private void hideTitle() {
		setTitleVisible(false);
	}

	/**
	 * Any previous adapter is invalidated, then the sections are attached to the list view before
	 * GiftItemAdapter is set over the items from getItems.
	 */
	private void initItems() {
		final BaseAdapter originAdapter = (BaseAdapter) getAdapter();
		if (originAdapter != null) {
			originAdapter.notifyDataSetInvalidated();
		}

		initLoader();

		GiftItemAdapter followGameAdapter = new GiftItemAdapter(activity
				, getItems());
		setListAdapter(followGameAdapter);
	}

	private void initLoader() {
		sectionManager = new ListSectionManager(getListView());
		sectionManager.setListener(this);

		searchHeader = new GiftSearchHeader(guildId);
		sectionManager.addHeaderSection(searchHeader);

		installedGameHeader = new InstalledGameHeader(guildId);
		sectionManager.addHeaderSection(installedGameHeader);

		sectionManager.attachViews();
	}

	@Override
	protected void onRefresh(OverScrollListView list, Object reason) {
		super.onRefresh(list, reason);
		// Sections load with false here on every refresh, whatever the reason.
		sectionManager.loadAll(false);
	}

	/**
	 * 返回加载更多的request
	 */
	@Override
	public JSONObject buildRequest(int page, int pageItemCount) {
		// DATA carries the user id, page, page size, guild id and a category id fixed at 0; URL
		// carries the endpoint path. On a JSONException the trace is printed and the partly built
		// object is returned.
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			data.put("user_id", GongHuiApplication.getInstance()
					.getCurrentUser().userId);
			data.put("page", page);
			data.put("page_size", pageItemCount);
			data.put("guild_id", guildId);
			data.put("category_id", 0);
			params.put("DATA", data);
			params.put("URL", "/ka/getGuildKaListByGuildId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 点击跳转 到礼包页
	 */
	@Override
	public void onItemClick(OverScrollListView list, View item, int position,
			long id) {
		JSONObject game = (JSONObject) list.getItemAtPosition(position);
		if (game != null) {
			new GiftDetailPage(activity, guildId).showWithData(game, true);
		}

	}

	@Override
	public void onShow(Object toState) {
		super.onShow(toState);
		// Registration happens on each show and is undone only in onDestroy.
		EventBus.getInstance().register(EventType.GIFT_PACKS_GUILD_REFRESH,
				this);
		sectionManager.stopAll();
	}

	@Override
	public void onEvent(Event event) {
		switch (event.type) {
		case GIFT_PACKS_GUILD_REFRESH:
			// Only an Integer value of 1 triggers a refresh; null and other data are ignored.
			if (event.data != null && event.data instanceof Integer
					&& (Integer) event.data == 1) {
				startRefresh(null);
			}
			break;
		}
	}

	/**
	 * 暂停加载
	 */
	@Override
	public void onPause() {
		super.onPause();
		sectionManager.pauseAll();
	}

	@Override
	public void onResume() {
		super.onResume();
		sectionManager.stopAll();
	}

	@Override
	public void onStop() {
		super.onStop();
		sectionManager.destroyAll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sectionManager.pauseAll();
		EventBus.getInstance().unregister(EventType.GIFT_PACKS_GUILD_REFRESH, this);
	}

	/**
	 * After ListPage handles the new data, an empty items list removes both headers so an empty
	 * guild shows no header rows; the null checks skip removal when items or the sections do not
	 * exist.
	 */
	@Override
	protected void onDataReceived(final JSONArray array) {
		super.onDataReceived(array);
		// 列表为空时移除头部
		if (items != null && items.size() == 0 && sectionManager != null
				&& installedGameHeader != null && searchHeader != null) {
			sectionManager.removeSection(installedGameHeader);
			sectionManager.removeSection(searchHeader);
			notifyDataChanged();
		}
	}

	/**
	 * Applies the same header removal as onDataReceived when ListPage shows its empty state.
	 */
	@Override
	protected void showEmptyState() {
		super.showEmptyState();
		if (items != null && items.size() == 0 && sectionManager != null
				&& installedGameHeader != null && searchHeader != null) {
			sectionManager.removeSection(installedGameHeader);
			sectionManager.removeSection(searchHeader);
			notifyDataChanged();
		}
	}

	@Override
	public void onAllLoaded(boolean loadMore) {
		onLoadFinished();
	}

	private void onLoadFinished() {
	}
	

}
