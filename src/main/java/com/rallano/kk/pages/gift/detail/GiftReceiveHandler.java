package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.pages.gift.model.GiftInfo;

/**
 * 领号礼包: status 4 submits the claim and 3 shows it as claimed. Unlike the booking controller
 * it runs no countdown.
 */
class GiftReceiveHandler extends GiftReceiveController {

    GiftReceiveHandler(GiftDetailPage2 page) {
        super(page);
    }

    @Override
    public void onGiftLoaded(GiftInfo detail) {
        if (null != detail) {
            GiftDetailBinder.bindDetail(page, detail);
            refreshStatusView(detail);
        }
    }
}
