/*
 * Background job that builds ShareWindow's list of chat targets. It reads the current user's
 * recent messages, keeps the shareable rooms, sorts them newest first and posts the result as a
 * LoadResultRunnable. The list swap and the adapter refresh happen in that runnable, not here.
 */
package com.rallano.kk.service.floatwindow.share;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.db.MessageStore;

import java.util.Collections;
import java.util.List;

class LoadSharesTask implements Runnable {
    final ShareWindow outer;

    LoadSharesTask(ShareWindow window) {
        this.outer = window;
    }

    public void run() {
        List sessions = MessageStore.getInstance().getRecentMessages(GongHuiApplication.getInstance().getCurrentUser().userId);
        // A null store result posts nothing, so the window keeps its current list, which starts
        // out empty.
        if(sessions != null) {
            List filterList = this.outer.filterShareable(sessions);
            // Sorting is skipped for an empty list, but an empty list is still posted.
            if(filterList.size() > 0) {
                Collections.sort(filterList, this.outer.comparator);
            }

            TaskRunner.post(new LoadResultRunnable(this, filterList));
        }

    }
}
