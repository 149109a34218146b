/*
 * Reads the drafts through the page's manager, then passes the list via TaskRunner.post to
 * DraftsLoadedTask, which updates the views.
 */
package com.rallano.kk.pages.drafts;

import com.rallano.kk.lib.concurrent.TaskRunner;

import java.util.List;

class LoadDraftsTask implements Runnable {
    LoadDraftsTask(DraftBoxPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        List drafts = this.page.draftManager.load();
        TaskRunner.post(new DraftsLoadedTask(this, drafts));
    }

    DraftBoxPage page;
}
