/*
 * Connects the logout confirmation dialog to the settings page: confirming runs the page's logout,
 * and cancelling does nothing.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class LogoutConfirmListener implements ConfirmCancelListener {

    final PersonalSettingPage page;

    LogoutConfirmListener(PersonalSettingPage page) {
        this.page = page;
    }

    @Override
    public void onConfirm() {
        this.page.logout();
    }

    @Override
    public void onCancel() {
    }

}
