/*
 * Handles the answer to the clear-drafts prompt: confirming empties the stored drafts, when the
 * page has a manager, and then reloads the page, while cancelling does nothing.
 */
package com.rallano.kk.pages.drafts;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class ClearDraftsConfirmListener implements ConfirmCancelListener {
    ClearDraftsConfirmListener(DraftBoxPage page) {
        this.page = page;
    }

    @Override
    public void onConfirm() {
        if(this.page.draftManager != null) {
            this.page.draftManager.clear();
        }

        this.page.reloadDrafts();
    }

    @Override
    public void onCancel() {
    }

    DraftBoxPage page;
}
