/*
 * Confirm/cancel listener for the usage-access prompt. Confirming opens the usage-access settings
 * for the stored application and reports one fixed tag; cancelling only reports another. Reports
 * go through the database helper's quiet reporter.
 */
package com.rallano.kk.utils;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.common.ConfirmCancelListener;

final class UsageAgreementListener implements ConfirmCancelListener {
    final GongHuiApplication application;
    UsageAgreementListener(GongHuiApplication application) {
        this.application = application;
    }
    @Override
    public void onConfirm() {
        ForegroundAppUtil.openUsageAccessSettings(this.application);
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_us_ok```");
    }
    @Override
    public void onCancel() {
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_us_cancal```");
    }
}
