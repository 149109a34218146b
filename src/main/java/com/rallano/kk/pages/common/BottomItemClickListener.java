/*
 * Forwards list item clicks to BottomOverScrollListPage.onItemClick, passing the position and id
 * through unchanged.
 */
package com.rallano.kk.pages.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class BottomItemClickListener implements AdapterView.OnItemClickListener {

	final BottomOverScrollListPage page;

	BottomItemClickListener(BottomOverScrollListPage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The cast to ListView holds because initContainer attaches this listener only to the
		// container's OverScrollListView.
		page.onItemClick((ListView) adapterView, view, position, id);
	}
}
