/*
 * Confirm listener of showSimDialog: closes the SMS registration page with animation.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.pages.common.SimpleCallback;

class ShowCodeCallback implements SimpleCallback {

    final RegisterBySmsPage page;

    ShowCodeCallback(RegisterBySmsPage page) {
        this.page = page;
    }

    @Override
    public void onCallback() {
        page.hideAnimated(true);
    }

}
