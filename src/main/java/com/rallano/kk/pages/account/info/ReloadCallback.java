/*
 * Retry dialog answer: confirm runs loadAccountInfo again, which reopens the loading dialog, while
 * cancel closes the page with animation.
 */
package com.rallano.kk.pages.account.info;

import com.rallano.kk.pages.common.DualCallback;

/**
 * 对话框的dual回调。
 */
class ReloadCallback implements DualCallback {

    final AccountInfoPage page;

    ReloadCallback(AccountInfoPage page) {
        this.page = page;
    }

    @Override
    public void onConfirm() {
        page.loadAccountInfo();
    }

    @Override
    public void onCancel() {
        page.hideAnimated(true);
    }
}
