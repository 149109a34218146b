/*
 * Handles the loaded activity info for a reminder request. It closes the progress dialog and opens
 * the reminder setting page through OperateActivityHandler only when the call succeeded with
 * non-null info; failures end silently.
 */
package com.rallano.kk.common.command;

import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.account.OperateActivityInfo;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;

class ReminderSettingCallback implements ResultCallback2<OperateActivityInfo> {

    final OperateActivityHandler handler;
    final PageActivity activity;

    ReminderSettingCallback(OperateActivityHandler handler, PageActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onResult(OperateActivityInfo info, int txid, boolean fail) {
        AppUtils.closeDialog(activity);
        if (!fail && info != null)
            handler.startReminderSettingPage(activity, info);
    }
}
