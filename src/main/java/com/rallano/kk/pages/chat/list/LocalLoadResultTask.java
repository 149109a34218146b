/*
 * Applies a room history list that LocalLoadTask read. If the adapter exists it receives the
 * items, and any state overlay is then cleared.
 */
package com.rallano.kk.pages.chat.list;

import java.util.List;

class LocalLoadResultTask implements Runnable {
    final LocalLoadTask task;
    final List items;

    LocalLoadResultTask(LocalLoadTask task, List items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        if (task.page.adapter != null) {
            task.page.adapter.setItems(items);
        }
        task.page.showError(false, null);
    }

}
