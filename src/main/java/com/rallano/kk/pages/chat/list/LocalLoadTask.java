/*
 * Runs from TaskRunner.execute, reads the page's room history from its store, and hands the list
 * back through TaskRunner.post inside a LocalLoadResultTask.
 */
package com.rallano.kk.pages.chat.list;

import com.rallano.kk.lib.concurrent.TaskRunner;

import java.util.List;

class LocalLoadTask implements Runnable {
    final LocalListPage page;

    LocalLoadTask(LocalListPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        List items = page.localStore.getHistory();
        LocalLoadResultTask task = new LocalLoadResultTask(this, items);
        TaskRunner.post(task);
    }

}
