/*
 * Confirm listener for the upgrade dialog: confirming starts UpgradeService with the
 * notification's upgrade URL under the app_url extra.
 */
package com.rallano.kk.service.poll;

import android.content.Intent;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.ConfirmListener;
import com.rallano.kk.service.UpgradeService;

final class UpgradeAction
    implements ConfirmListener
{

    @Override
    public void onConfirm()
    {
        Intent intent = new Intent(activity, UpgradeService.class);
        intent.putExtra("app_url", url);
        activity.startService(intent);
    }

    final PageActivity activity;
    final String url;

    UpgradeAction(PageActivity pageActivity, String s)
    {
        activity = pageActivity;
        url = s;
    }
}
