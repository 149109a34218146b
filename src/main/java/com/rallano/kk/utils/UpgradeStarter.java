/*
 * Holds an activity and a URL until a confirm/cancel prompt answers; onConfirm builds an explicit
 * service intent carrying the URL as "app_url" and starts it from that activity.
 */
package com.rallano.kk.utils;

import android.content.Intent;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.service.UpgradeService;

/**
 * Starts the UpgradeService with the given app URL on confirm.
 */
final class UpgradeStarter implements ConfirmCancelListener {
    final PageActivity activity;
    final String appUrl;

    UpgradeStarter(PageActivity activity, String appUrl) {
        this.activity = activity;
        this.appUrl = appUrl;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, UpgradeService.class);
        intent.putExtra("app_url", appUrl);
        activity.startService(intent);
    }

    /**
     * Cancelling has no side effects, so the upgrade service is never started.
     */
    @Override
    public void onCancel() {
    }
}
