/*
 * Passes list item clicks to OverScrollListPage.onListItemClick, keeping the position and id
 * unchanged.
 */
package com.rallano.kk.pages.common;

import android.view.View;
import android.widget.AdapterView;

import com.rallano.kk.lib.ui.OverScrollListView;

class OverScrollListItemClickListener implements AdapterView.OnItemClickListener {

    final OverScrollListPage page;

    OverScrollListItemClickListener(OverScrollListPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The cast to OverScrollListView holds because initViews sets this listener only on the
        // container's list view.
        page.onListItemClick((OverScrollListView) adapterView, view, position, id);
    }

}
