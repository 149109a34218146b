/*
 * Applies a loaded draft list to the page: it closes the progress dialog, hands the list (possibly
 * null) to the adapter, and enables clearing only when the list has items.
 */
package com.rallano.kk.pages.drafts;

import com.rallano.kk.utils.AppUtils;

import java.util.List;

class DraftsLoadedTask implements Runnable {
    DraftsLoadedTask(LoadDraftsTask task, List draft) {
        this.task = task;
        this.drafts = draft;
    }

    @Override
    public void run() {
        AppUtils.closeDialog(this.task.page.mActivity);
        this.task.page.adapter.setItems(this.drafts);
        if(this.drafts != null && !this.drafts.isEmpty()) {
            this.task.page.mTvCommRight.setEnabled(true);
        }

    }

    LoadDraftsTask task;
    List drafts;
}
