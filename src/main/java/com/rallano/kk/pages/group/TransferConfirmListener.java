/*
 * Confirmation dialog callback for a transfer: confirm calls transferGroup with the page's group
 * info and the chosen target user id, and does nothing if the page has no group info; cancel does
 * nothing.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class TransferConfirmListener implements ConfirmCancelListener {
    final TransferGroupPage page;
    final int targetUserId;

    TransferConfirmListener(TransferGroupPage transferGroupPage, int targetUserId) {
        this.page = transferGroupPage;
        this.targetUserId = targetUserId;
    }

    public void onConfirm() {
        if (page.groupInfo != null) {
            page.transferGroup(this.page.activity, page.groupInfo, targetUserId);
        }
    }

    public void onCancel() {
    }
}
