/*
 * Confirm callback for the feat-cost prompt in GiftDetailPage: confirming starts claimGift,
 * cancelling does nothing.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class GiftConfirmListener implements ConfirmCancelListener {
    final GiftDetailPage page;

    GiftConfirmListener( GiftDetailPage page) {
        this.page = page;
    }

    @Override
    public void onConfirm() {
        this.page.claimGift();
    }

    @Override
    public void onCancel() {
    }
}
