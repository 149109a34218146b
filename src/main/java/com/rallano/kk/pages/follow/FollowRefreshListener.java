package com.rallano.kk.pages.follow;

import android.widget.AbsListView;

/**
 * Shows the floating refresh button once the list is scrolled past its header, and hides it again
 * back at the top.
 */
class FollowRefreshListener implements AbsListView.OnScrollListener {

    final GameDetailPage page;

    FollowRefreshListener(GameDetailPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (firstVisibleItem > 0) {
            page.showRefreshButton();
        } else {
            page.hideRefreshButton();
        }
    }
}
