/*
 * Answers the retry prompt from GiftDetailPage.showRetryDialog: confirming repeats loadDetail for
 * the stored kaId, cancelling closes the detail page with animation.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.pages.common.DualCallback;

class GiftDetailRetryCallback implements DualCallback {
    final GiftDetailPage page;
    final long kaId;

    GiftDetailRetryCallback( GiftDetailPage page, long kaId) {
        this.page = page;
        this.kaId = kaId;
    }

    @Override
    public void onConfirm() {
        this.page.loadDetail(kaId);
    }

    @Override
    public void onCancel() {
        this.page.hideAnimated(true);
    }
}
