/*
 * Applies a loaded share-target list to ShareWindow: it swaps in the new list, then tells the
 * adapter to redraw.
 */
package com.rallano.kk.service.floatwindow.share;

import java.util.List;

class LoadResultRunnable implements Runnable {
    final LoadSharesTask task;
    final List list;

    LoadResultRunnable(LoadSharesTask loadTask, List result) {
        this.task = loadTask;
        this.list = result;
    }

    public void run() {
        // The list is replaced before notifyDataSetChanged so that getCount and getView read the
        // new rows.
        this.task.outer.items = this.list;
        this.task.outer.adapter.notifyDataSetChanged();
    }
}
