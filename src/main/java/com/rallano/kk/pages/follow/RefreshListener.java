/*
 * Pull-to-refresh listener for the game page. onSuccess spins the refresh button and reloads the
 * first page of topics. onFinished stops the spin, scrolls past the header when more topics exist
 * and may show the one-time follow guide.
 */
package com.rallano.kk.pages.follow;

import com.rallano.kk.lib.ui.DataCallback;

class RefreshListener implements DataCallback {
    final GameDetailPage page;

    RefreshListener(GameDetailPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onFinished() {
        if (page.refreshAnimation.hasStarted()) {
            page.refreshAnimation.cancel();
        }
        
        if (page.hasMoreTopics)
            page.scrollPastHeader();
        page.showFollowGuide();
    }

    @Override
    public void onSuccess(Object data) {
        page.mBtnRefresh.startAnimation(page.refreshAnimation);
        // The bar id is what gets passed as the topic request's game id.
        page.reloadTopics(page.barId);
    }
}
