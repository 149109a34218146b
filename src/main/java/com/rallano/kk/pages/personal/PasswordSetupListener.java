/*
 * Handles the dialog that asks for a password before logout: confirming opens password setting on
 * the settings page, and cancelling does nothing.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class PasswordSetupListener implements ConfirmCancelListener{

    final PersonalSettingPage page;
    
    PasswordSetupListener(PersonalSettingPage page) {
        this.page = page;
    }

    @Override
    public void onConfirm() {
        page.openPasswordSetting();
    }

    @Override
    public void onCancel() {
    }

}
