/*
 * Receives the guild bar data fetched by GuildHomePage.loadGuildInfo and applies it to the page.
 * It stores the version and the parsed GuildDetail and updates the title. On the first load it
 * switches to the topic tab and wires up the section manager and list adapter. Every non-null
 * result then reloads the sections, posts a refresh event on the EventBus and refreshes the
 * content helper.
 */
package com.rallano.kk.pages.guild2;

import org.json.JSONObject;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.main.guild2.GuildDetail;

class GuildHomeLoadCallback implements ResultCallback2 {
	final GuildHomePage page;
	/**
	 * loadGuildInfo passes its cache-bypass flag in as fromRefresh and its original refresh flag
	 * as fromLoadMore; loadAll and refresh receive them respectively.
	 */
	final boolean fromRefresh;
	final boolean fromLoadMore;

	GuildHomeLoadCallback(GuildHomePage page, boolean fromRefresh,
			boolean fromLoadMore) {
		this.page = page;
		this.fromRefresh = fromRefresh;
		this.fromLoadMore = fromLoadMore;
	}

	@Override
	public void onResult(Object result, int version, boolean fromCache) {
		JSONObject json = (JSONObject) result;
		onDataLoaded(json, version, fromCache);
	}

	public void onDataLoaded(JSONObject json, int version, boolean fromCache) {
		// A result served from cache, or a null one, shows the error view; cached data is still
		// applied below.
		if (json != null && !fromCache) {
			page.setBackVisible(true);
			page.setRightVisible(true);
		} else {
			page.showMessage(LoadState.ERROR_VIEW, null);
		}
		if (json != null) {
			page.version = version;
			page.guildInfo = GuildDetail.parse(json);
			page.showGuildTitle();
			// first load: set up the topic tab and its section loaders
			if (page.getOverScrollListView().getAdapter() == null) {
				page.switchContent(new TeamTopicTab(page));

				page.sectionManager.clearSections();
				page.sectionManager.setListener(page);
				page.contentHelper.setupLoaders(page.sectionManager);
				page.sectionManager.attachViews();
				page.sectionManager.resumeAll();

				page.getOverScrollListView().setAdapter(
						page.contentHelper.getAdapter());
			}

			page.sectionManager.loadAll(fromRefresh);
			EventBus.getInstance().post(
					EventType.GUILD_REQUEST_REFRESH_INDEX_UI, json);
			page.contentHelper.refresh(fromLoadMore);
		}
	}
}
