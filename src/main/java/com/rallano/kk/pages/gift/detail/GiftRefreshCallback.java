/*
 * Passed to the loading dialog by GiftDetailPage.loadDetail; when invoked it closes the detail
 * page with animation.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.pages.common.SimpleCallback;

class GiftRefreshCallback implements SimpleCallback {
    final GiftDetailPage page;

    GiftRefreshCallback( GiftDetailPage page) {
        this.page = page;
    }

    @Override
    public void onCallback() {
        this.page.hideAnimated(true);
    }
}
