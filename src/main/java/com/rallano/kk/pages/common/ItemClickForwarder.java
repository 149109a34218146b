/*
 * Passes list item clicks on to BaseListPage.onItemClick; the cast to ListView holds because
 * BaseListPage registers this only on its ListView.
 */
package com.rallano.kk.pages.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {
	final BaseListPage owner;

	ItemClickForwarder(BaseListPage page) {
		this.owner = page;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		this.owner.onItemClick((ListView) parent, view, pos, id);
	}
}
