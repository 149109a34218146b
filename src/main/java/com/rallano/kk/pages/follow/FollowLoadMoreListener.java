package com.rallano.kk.pages.follow;

import com.rallano.kk.lib.ui.LoadMoreListener;

/**
 * Pull-up loads the next page of the bar's topics.
 */
class FollowLoadMoreListener implements LoadMoreListener {

    final GameDetailPage page;

    FollowLoadMoreListener(GameDetailPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onLoadMore() {
        page.loadMoreTopics(page.barId);
    }
}
