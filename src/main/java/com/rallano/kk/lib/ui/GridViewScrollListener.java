/*
 * Forwards scroll events to the grid's own scrollListener, if set, and records in
 * gridView.scrolling whether a touch scroll or fling is in progress. When scrolling stops, it
 * calls notifyDataSetChanged on a BaseAdapter so the visible items are bound again.
 */
package com.rallano.kk.lib.ui;

import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

class GridViewScrollListener implements AbsListView.OnScrollListener {
   final GridViewCompat gridView;

   GridViewScrollListener(GridViewCompat gridView) {
      this.gridView = gridView;
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      if (null != gridView.scrollListener)
         gridView.scrollListener.onScrollStateChanged(view, scrollState);
      
      // Only SCROLL_STATE_IDLE reaches the else branch, so the refresh runs once per stop, not on
      // every scroll frame.
      if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
         gridView.scrolling = true;
      else {
         gridView.scrolling = false;
         ListAdapter adapter = gridView.getAdapter();
         if (adapter instanceof BaseAdapter) {
        	 ((BaseAdapter)adapter).notifyDataSetChanged();
         }
      }
   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      if (null != gridView.scrollListener)
         gridView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
   }
}
