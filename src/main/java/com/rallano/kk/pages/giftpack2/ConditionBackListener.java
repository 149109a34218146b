/*
 * Callback that calls hideAnimated(true) on the GiftPackManagePage given to its constructor each
 * time onCallback runs.
 */
package com.rallano.kk.pages.giftpack2;

import com.rallano.kk.pages.common.SimpleCallback;

class ConditionBackListener implements SimpleCallback {
    final GiftPackManagePage page;

    ConditionBackListener(GiftPackManagePage giftPackManagePage) {
        this.page = giftPackManagePage;
    }

    @Override
    public void onCallback() {
        this.page.hideAnimated(true);
    }
}
