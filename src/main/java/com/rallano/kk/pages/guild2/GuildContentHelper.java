package com.rallano.kk.pages.guild2;

import android.view.View;
import android.widget.ListAdapter;

import com.rallano.kk.lib.list.ListSectionManager;
import com.rallano.kk.lib.ui.OverScrollListView;

/**
 * Content tab of a guild home page. GuildHomePage forwards its list clicks and lifecycle to the
 * current tab; the tab supplies the list adapter and the section loaders.
 */
abstract class GuildContentHelper {
	final GuildHomePage page;
	private ListAdapter adapter;

	GuildContentHelper(GuildHomePage page) {
		this.page = page;
	}

	abstract void setupLoaders(ListSectionManager sectionManager);

	abstract ListAdapter createAdapter();

	abstract void refresh(boolean loadMore);

	abstract void clearData();

	abstract void onItemClick(OverScrollListView listView, View view, int position, long id);

	/**
	 * The adapter is created on the first call and kept.
	 */
	ListAdapter getAdapter() {
		if (adapter == null) {
			adapter = createAdapter();
		}
		return adapter;
	}

	public void onPageData(Object data) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onHide() {
	}

	public void onDestroy() {
	}
}
