/*
 * Dialog callback that keeps its page but does nothing when called.
 */
package com.rallano.kk.pages.account.info;

import com.rallano.kk.pages.common.SimpleCallback;

/**
 * 空回调。
 */
class NoopCallback implements SimpleCallback {

    final AccountInfoPage page;

    NoopCallback(AccountInfoPage page) {
        this.page = page;
    }
    @Override
    public void onCallback() {

    }
}
