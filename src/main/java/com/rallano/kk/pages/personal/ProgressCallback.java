package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.common.SimpleCallback;

/**
 * Cancelling the progress dialog drops the pending detail request, so its reply is ignored.
 */
class ProgressCallback implements SimpleCallback {

    final GameStrategyListPage page;

    ProgressCallback(GameStrategyListPage page) {
        this.page = page;
    }

    @Override
    public void onCallback() {
        page.request = null;
    }
}
