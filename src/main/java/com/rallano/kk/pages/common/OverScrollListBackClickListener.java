/*
 * Routes back button clicks to OverScrollListPage.onBackClick, which by default hides the page
 * with animation.
 */
package com.rallano.kk.pages.common;

import android.view.View;

class OverScrollListBackClickListener implements View.OnClickListener {

    final OverScrollListPage page;

    OverScrollListBackClickListener(OverScrollListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.onBackClick(view);
    }

}
