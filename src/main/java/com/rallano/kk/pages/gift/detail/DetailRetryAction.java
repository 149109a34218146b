/*
 * Two-way callback for the retry dialog that GiftDetailPage2.fetchGiftDetail opens. Confirm
 * repeats requestKaInfo for the same scene id, and cancel hides the page.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.pages.common.DualCallback;

/**
 * 重试动作
 */
class DetailRetryAction implements DualCallback {

    final GiftDetailPage2 page;

    final long sceneId;

    DetailRetryAction(GiftDetailPage2 page, long id) {
        this.page = page;
        this.sceneId = id;
    }

    @Override
    public void onConfirm() {
        this.page.requestKaInfo(this.sceneId);
    }

    @Override
    public void onCancel() {
        this.page.hideAnimated(true);
    }
    
}
