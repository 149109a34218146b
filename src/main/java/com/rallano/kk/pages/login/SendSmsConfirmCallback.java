/*
 * Confirm action of the send dialog: with both isp and registerCode present it sends the code and
 * starts the countdown, and if either is empty nothing happens.
 */
package com.rallano.kk.pages.login;

import android.text.TextUtils;

import com.rallano.kk.pages.common.ConfirmListener;

class SendSmsConfirmCallback implements ConfirmListener {

    final RegisterBySmsPage page;

    SendSmsConfirmCallback(RegisterBySmsPage page) {
        this.page = page;
    }

    @Override
    public void onConfirm() {
        if (TextUtils.isEmpty(page.isp) || TextUtils.isEmpty(page.registerCode)) {
            return;
        }
        page.sendSms(page.isp, page.registerCode);
        page.startCountDown();
    }
}
