package com.rallano.kk.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, left to right, starting a new row when one is full or when a
 * child's FlowLayoutParams lineIndex asks for a later row. A child's gravity (Gravity.TOP,
 * CENTER_VERTICAL, BOTTOM) places it within its row.
 */
public class FlowLayout extends ViewGroup {

   public FlowLayout(Context context) {
      super(context);
   }

   public FlowLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
            ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
      int x = 0, rowHeight = 0, height = 0, width = 0, row = 0;
      for (int i = 0; i < getChildCount(); i++) {
         View child = getChildAt(i);
         if (child.getVisibility() == GONE) {
            continue;
         }
         measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
         FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
         int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
         int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
         if ((x > 0 && x + w > maxWidth) || lp.lineIndex > row) {
            height += rowHeight;
            x = 0;
            rowHeight = 0;
            row = Math.max(row + 1, lp.lineIndex);
         }
         x += w;
         width = Math.max(width, x);
         rowHeight = Math.max(rowHeight, h);
      }
      height += rowHeight;
      setMeasuredDimension(
            resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
            resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
      int rowStart = 0;
      int x = 0, y = getPaddingTop(), rowHeight = 0, row = 0;
      int count = getChildCount();
      for (int i = 0; i <= count; i++) {
         View child = i < count ? getChildAt(i) : null;
         int w = 0, h = 0, line = 0;
         if (child != null) {
            if (child.getVisibility() == GONE) {
               continue;
            }
            FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
            w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            line = lp.lineIndex;
         }
         if (child == null || (x > 0 && x + w > maxWidth) || line > row) {
            layoutRow(rowStart, i, y, rowHeight);
            y += rowHeight;
            x = 0;
            rowHeight = 0;
            rowStart = i;
            row = Math.max(row + 1, line);
         }
         x += w;
         rowHeight = Math.max(rowHeight, h);
      }
   }

   private void layoutRow(int from, int to, int top, int rowHeight) {
      int x = getPaddingLeft();
      for (int i = from; i < to; i++) {
         View child = getChildAt(i);
         if (child.getVisibility() == GONE) {
            continue;
         }
         FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
         int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
         int vertical = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
         int y = top + (vertical == Gravity.BOTTOM ? rowHeight - h
               : vertical == Gravity.CENTER_VERTICAL ? (rowHeight - h) / 2 : 0) + lp.topMargin;
         x += lp.leftMargin;
         child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
         x += child.getMeasuredWidth() + lp.rightMargin;
      }
   }

   @Override
   protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
      return p instanceof FlowLayoutParams;
   }

   @Override
   protected FlowLayoutParams generateDefaultLayoutParams() {
      return new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   }

   @Override
   public FlowLayoutParams generateLayoutParams(AttributeSet attrs) {
      return new FlowLayoutParams(getContext(), attrs);
   }

   @Override
   protected FlowLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
      return new FlowLayoutParams(p);
   }
}
