/*
 * Forwards list item clicks to GuildHomePage.onListItemClick, casting the parent to
 * OverScrollListView; that method passes them on to the page's current content helper.
 */
package com.rallano.kk.pages.guild2;

import android.view.View;
import android.widget.AdapterView;

import com.rallano.kk.lib.ui.OverScrollListView;

class GuildHomeItemClickListener implements AdapterView.OnItemClickListener {
	final GuildHomePage page;

	GuildHomeItemClickListener(GuildHomePage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		page.onListItemClick((OverScrollListView) parent, view, position, id);
	}
}
