/*
 * Runnable that requests a new layout of the given HorizontalListView when run.
 */
package com.rallano.kk.lib.ui;

class RequestLayoutRunnable implements Runnable {
   final HorizontalListView listView;

   RequestLayoutRunnable(HorizontalListView listView) {
      this.listView = listView;
   }

   @Override
   public void run() {
      listView.requestLayout();
   }
}
