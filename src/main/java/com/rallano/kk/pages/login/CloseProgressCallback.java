/*
 * Given to the loading page that submitRegister shows; when that page calls back, the SMS
 * registration countdown is cancelled.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.pages.common.SimpleCallback;

class CloseProgressCallback implements SimpleCallback {

    final RegisterBySmsPage page;

    CloseProgressCallback(RegisterBySmsPage page) {
        this.page = page;
    }

    @Override
    public void onCallback() {
        page.cancelCountDown();
    }
}
