/*
 * Answers the retry dialog opened by reloadAfterLogin. Confirm requests the detail again with the
 * stored id; cancel closes the page.
 */
package com.rallano.kk.pages.follow;

import com.rallano.kk.pages.common.DualCallback;

class RetryCallback implements DualCallback {

    final GameDetailPage page;
    final int barId;

    RetryCallback(GameDetailPage page, int barId) {
        super();
        this.page = page;
        this.barId = barId;
    }

    @Override
    public void onCancel() {
        page.hideAnimated(true);
    }

    @Override
    public void onConfirm() {
        page.requestDetail(barId);
    }

}
