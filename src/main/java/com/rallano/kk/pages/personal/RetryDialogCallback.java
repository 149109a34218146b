/*
 * Answers the retry dialog shown after a failed user-info load: confirming requests the same user
 * again, cancelling closes the member page.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.common.DualCallback;

class RetryDialogCallback implements DualCallback
{
    final MemberInfoPage page;
    final int userId;

    RetryDialogCallback(MemberInfoPage page, int userId)
    {
        this.page = page;
        this.userId = userId;
    }

    @Override
    public void onConfirm()
    {
        this.page.loadUserInfo(this.userId);
    }

    @Override
    public void onCancel()
    {
        this.page.hideAnimated(true);
    }
}
