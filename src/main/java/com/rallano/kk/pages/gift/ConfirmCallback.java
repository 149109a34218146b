/*
 * Answers the retry dialog of GiftTransferPage: confirming reloads the transfer fields for the
 * page's current scene id, and cancelling closes the page with its animation.
 */
package com.rallano.kk.pages.gift;

import com.rallano.kk.pages.common.DualCallback;

class ConfirmCallback implements DualCallback {

    final GiftTransferPage owner;

    ConfirmCallback(GiftTransferPage owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.loadTransitParams(owner.mSceneId);
    }

    @Override
    public void onCancel() {
        owner.hideAnimated(true);
    }

}
