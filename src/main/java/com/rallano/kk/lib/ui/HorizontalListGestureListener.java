/*
 * Turns gestures on a HorizontalListView into list actions. Down and fling are passed to the
 * view's own handlers. A scroll adds the horizontal distance to scrollOffset under the view's lock
 * and requests layout, which applies the offset. Taps and long presses find the child under the
 * finger by its screen bounds and report its position as leftViewIndex + 1 + the child's index.
 */
package com.rallano.kk.lib.ui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
   final HorizontalListView listView;

   HorizontalListGestureListener(HorizontalListView listView) {
      this.listView = listView;
   }

   @Override
   public boolean onDown(MotionEvent e) {
      return listView.onDown(e);
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return listView.onFling(e1, e2, velocityX, velocityY);
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      synchronized (listView) {
         // The float distance is truncated, so a move of 2.7 pixels adds 2.
         listView.scrollOffset += (int) distanceX;
      }
      
      listView.requestLayout();
      
      return true;
   }

   @Override
   public boolean onSingleTapConfirmed(MotionEvent e) {
      for (int i = 0; i < listView.getChildCount(); i++) {
         View child = listView.getChildAt(i);

         if (isTouchOnView(e, child)) {
            if (listView.onItemClickListener != null) {
               // Example: with leftViewIndex 4, the first child (i = 0) is reported as position 5.
               listView.onItemClickListener.onItemClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
            }

            if (listView.onItemSelectedListener != null) {
               listView.onItemSelectedListener.onItemSelected(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
            }
            // Stops at the first hit, so when children overlap, only the lowest index is reported.
            break;
         }
      }

      return true;
   }

   @Override
   public void onLongPress(MotionEvent e) {
      int childCount = listView.getChildCount();
      for (int i = 0; i < childCount; i++) {
         View child = listView.getChildAt(i);

         if (isTouchOnView(e, child)) {
            if (listView.onItemLongClickListener != null) {
               listView.onItemLongClickListener.onItemLongClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
            }
            break;
         }
      }
   }

   private boolean isTouchOnView(MotionEvent e, View v) {
      Rect r = new Rect();
      int[] xy = new int[2];
      v.getLocationOnScreen(xy);
      r.set(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());

      // Raw coordinates are screen-based, matching getLocationOnScreen, so the test holds whatever
      // the list's own position.
      return r.contains((int) e.getRawX(), (int) e.getRawY());
   };
}
