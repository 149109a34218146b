/*
 * Reacts to a finished resend by closing the progress dialog, reloading the list and showing a
 * success or failure toast.
 */
package com.rallano.kk.pages.drafts;

import android.widget.Toast;

import com.rallano.kk.utils.AppUtils;

class DraftResendResultListener implements ResendListener {
    DraftResendResultListener(DraftBoxPage page) {
        this.page = page;
    }

    @Override
    public void onResult(boolean success) {
        AppUtils.closeDialog(this.page.mActivity);
        // reloadDrafts opens its own progress dialog, which is closed when loading ends.
        this.page.reloadDrafts();
        String message = success?"发送成功":"重发失败";
        Toast.makeText(this.page.mActivity, message, Toast.LENGTH_SHORT).show();
    }

    DraftBoxPage page;
}
