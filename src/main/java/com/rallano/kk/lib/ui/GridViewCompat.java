package com.rallano.kk.lib.ui;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that tells whether it scrolls (adapters may skip loading images meanwhile) and keeps
 * its checked items across a saved state.
 */
public class GridViewCompat extends GridView {

   OnScrollListener scrollListener;
   boolean scrolling;

   public GridViewCompat(Context context) {
      super(context);
      super.setOnScrollListener(new GridViewScrollListener(this));
   }

   public GridViewCompat(Context context, AttributeSet attrs) {
      super(context, attrs);
      super.setOnScrollListener(new GridViewScrollListener(this));
   }

   @Override
   public void setOnScrollListener(OnScrollListener l) {
      scrollListener = l;
   }

   public boolean isScrolling() {
      return scrolling;
   }

   @Override
   public Parcelable onSaveInstanceState() {
      CheckedSavedState state = new CheckedSavedState(super.onSaveInstanceState());
      state.position = getFirstVisiblePosition();
      state.checkStates = getCheckedItemPositions() != null ? getCheckedItemPositions().clone() : null;
      return state;
   }

   @Override
   public void onRestoreInstanceState(Parcelable state) {
      if (!(state instanceof CheckedSavedState)) {
         super.onRestoreInstanceState(state);
         return;
      }
      CheckedSavedState ss = (CheckedSavedState) state;
      super.onRestoreInstanceState(ss.getSuperState());
      if (ss.checkStates != null) {
         for (int i = 0; i < ss.checkStates.size(); i++) {
            setItemChecked(ss.checkStates.keyAt(i), ss.checkStates.valueAt(i));
         }
      }
      setSelection(ss.position);
   }
}
