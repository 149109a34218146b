/*
 * Callback given to the loading dialog that GiftDetailPage2.requestKaInfo opens; when it is
 * invoked it hides the detail page with animation.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.pages.common.SimpleCallback;

/**
 * 取消刷新动作
 */
class DetailRefreshAction implements SimpleCallback {

    final GiftDetailPage2 page;

    DetailRefreshAction(GiftDetailPage2 page) {
        this.page = page;
    }

    @Override
    public void onCallback() {
        this.page.hideAnimated(true);
    }
}
