package com.rallano.kk.pages.common;

import android.view.View;

/**
 * Forwards back-button clicks to the page's overridable onBackClick.
 */
class BackClickListener2 implements View.OnClickListener {

    final OverScrollListPage page;

    BackClickListener2(OverScrollListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.onBackClick(view);
    }

}
