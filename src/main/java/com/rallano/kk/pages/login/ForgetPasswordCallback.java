/*
 * Confirm handler of LoginPage's SMS-login dialog. It reuses the typed account when it is a phone
 * number and goes straight to VerifyCodePage in clear-password mode; otherwise it opens
 * PhoneNoPage to ask for one.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.utils.DeviceInfo;

class ForgetPasswordCallback implements ConfirmCancelListener {

    final LoginPage page;

    ForgetPasswordCallback(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onConfirm() {
        String account = page.mEtAccount.getText().toString();
        // 手机号 需要去掉 '+86'
        if (account.startsWith("+") && account.length() > 11) {
            // E.g. "+8613800000000" (14 characters) becomes "13800000000"; a "+" entry of 11
            // characters or fewer is left for DeviceInfo.isPhoneNumber to judge.
            account = account.substring(3); // 去掉'+86'
        }
        if (!DeviceInfo.isPhoneNumber(account)) {
            account = null;
        }
        if (account != null) {
            new VerifyCodePage(page.activity, LoginMode.FOR_LOGIN_CLEAR_PASSWORD).showWithData(account, true);
        } else {
            new PhoneNoPage(page.activity, LoginMode.FOR_LOGIN_CLEAR_PASSWORD).showWithData(null, true);
        }
    }

    @Override
    public void onCancel() {}

}
