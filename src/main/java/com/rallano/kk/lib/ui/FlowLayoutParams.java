package com.rallano.kk.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.rallano.kk.Attrs;

public class FlowLayoutParams extends ViewGroup.MarginLayoutParams {
   public int gravity;
   /** Row the child goes in at the earliest: 0 lets it follow on the current row. */
   public int lineIndex;

   public FlowLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);

      // Gravity comes from the first FlowLayout attribute and defaults to 0. Recycle returns the
      // TypedArray after reading.
      TypedArray a = context.obtainStyledAttributes(attrs, Attrs.FlowLayout);
      gravity = a.getInt(0, 0);
      a.recycle();
   }

   /**
    * Params built this way keep gravity at 0.
    */
   public FlowLayoutParams(ViewGroup.LayoutParams params) {
      super(params);
   }

   public FlowLayoutParams(int width, int height) {
      super(width, height);
   }
}
