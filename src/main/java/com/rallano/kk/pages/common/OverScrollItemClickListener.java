/*
 * Forwards list item clicks to OverScrollPage.onItemClick. The cast assumes the listener is set on
 * an OverScrollListView, as OverScrollPage does.
 */
package com.rallano.kk.pages.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.rallano.kk.lib.ui.OverScrollListView;

class OverScrollItemClickListener implements OnItemClickListener {

    final OverScrollPage page;

    OverScrollItemClickListener(OverScrollPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> root, View view, int position, long id) {
        page.onItemClick((OverScrollListView) root, view, position, id);
    }

}
