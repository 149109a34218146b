/*
 * Sends right title button clicks to OverScrollListPage.onRightClick, which does nothing unless a
 * subclass overrides it.
 */
package com.rallano.kk.pages.common;

import android.view.View;

class OverScrollListRightClickListener implements View.OnClickListener {

    final OverScrollListPage page;

    OverScrollListRightClickListener(OverScrollListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.onRightClick(view);
    }

}
