/*
 * Gesture listener whose scroll callback returns true only when the move is more horizontal than
 * vertical, as with distanceX 5 against distanceY 3.
 */
package com.rallano.kk.lib.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class HorizontalScrollDetector extends GestureDetector.SimpleOnGestureListener {
   final HorizontalListView listView;

   HorizontalScrollDetector(HorizontalListView listView) {
      this.listView = listView;
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      return Math.abs(distanceX) > Math.abs(distanceY);
   }
}
