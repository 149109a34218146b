package com.rallano.kk.pages.gift.detail;

/**
 * 场景礼包 shown where receiving is not allowed: the status is shown and a click does nothing.
 */
class GiftShopHandler extends GiftDetailBinder {

    GiftShopHandler(GiftDetailPage2 page) {
        super(page);
    }
}
