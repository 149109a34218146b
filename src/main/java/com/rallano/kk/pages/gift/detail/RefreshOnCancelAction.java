/*
 * Callback that hides GuildGiftDetailPage with animation when it is invoked, in the same way that
 * DetailRefreshAction hides GiftDetailPage2.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.pages.common.SimpleCallback;

/**
 * 取消刷新动作
 */
class RefreshOnCancelAction implements SimpleCallback {

    final GuildGiftDetailPage owner;

    RefreshOnCancelAction(GuildGiftDetailPage parent) {
        this.owner = parent;
    }

    @Override
    public void onCallback() {
        this.owner.hideAnimated(true);
    }
}
