package com.rallano.kk.lib.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * List that lays its items out in a row and scrolls sideways. Items are made by the adapter as they
 * come into view and recycled as they leave it; leftViewIndex is the adapter position just before
 * the first child.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

   ListAdapter adapter;
   int leftViewIndex = -1;
   private int rightViewIndex = 0;
   /** Scroll position the next layout moves to. */
   int scrollOffset;
   private int currentX;
   private int maxX = Integer.MAX_VALUE;
   private int displayOffset = 0;
   boolean dataChanged = false;
   private final Scroller scroller;
   private final GestureDetector gestureDetector;
   private final GestureDetector scrollDetector;
   private final Queue<View> recycled = new LinkedList<View>();
   OnItemSelectedListener onItemSelectedListener;
   OnItemClickListener onItemClickListener;
   OnItemLongClickListener onItemLongClickListener;
   private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);

   public HorizontalListView(Context context, AttributeSet attrs) {
      super(context, attrs);
      scroller = new Scroller(context);
      gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this));
      scrollDetector = new GestureDetector(context, new HorizontalScrollDetector(this));
   }

   @Override
   public void setOnItemSelectedListener(OnItemSelectedListener listener) {
      onItemSelectedListener = listener;
   }

   @Override
   public void setOnItemClickListener(OnItemClickListener listener) {
      onItemClickListener = listener;
   }

   @Override
   public void setOnItemLongClickListener(OnItemLongClickListener listener) {
      onItemLongClickListener = listener;
   }

   @Override
   public ListAdapter getAdapter() {
      return adapter;
   }

   @Override
   public View getSelectedView() {
      return null;
   }

   @Override
   public void setAdapter(ListAdapter newAdapter) {
      if (adapter != null) {
         adapter.unregisterDataSetObserver(dataObserver);
      }
      adapter = newAdapter;
      if (adapter != null) {
         adapter.registerDataSetObserver(dataObserver);
      }
      reset();
   }

   @Override
   public void setSelection(int position) {
   }

   /** Forgets all children and scrolls back to the start. */
   synchronized void reset() {
      leftViewIndex = -1;
      rightViewIndex = 0;
      displayOffset = 0;
      currentX = 0;
      scrollOffset = 0;
      maxX = Integer.MAX_VALUE;
      scroller.forceFinished(true);
      removeAllViewsInLayout();
      requestLayout();
   }

   private void addAndMeasureChild(View child, int viewPos) {
      LayoutParams params = child.getLayoutParams();
      if (params == null) {
         params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      }
      addViewInLayout(child, viewPos, params, true);
      child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
   }

   @Override
   protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      if (adapter == null) {
         return;
      }
      if (dataChanged) {
         int oldX = currentX;
         reset();
         scrollOffset = oldX;
         dataChanged = false;
      }
      if (scroller.computeScrollOffset()) {
         scrollOffset = scroller.getCurrX();
      }
      if (scrollOffset <= 0) {
         scrollOffset = 0;
         scroller.forceFinished(true);
      }
      if (scrollOffset >= maxX) {
         scrollOffset = maxX;
         scroller.forceFinished(true);
      }
      int dx = currentX - scrollOffset;
      removeNonVisibleItems(dx);
      fillList(dx);
      positionItems(dx);
      currentX = scrollOffset;
      if (!scroller.isFinished()) {
         post(new RequestLayoutRunnable(this));
      }
   }

   private void fillList(int dx) {
      int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : 0;
      while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
         View child = adapter.getView(rightViewIndex, recycled.poll(), this);
         addAndMeasureChild(child, -1);
         edge += child.getMeasuredWidth();
         if (rightViewIndex == adapter.getCount() - 1) {
            maxX = Math.max(currentX + edge - getWidth(), 0);
         }
         rightViewIndex++;
      }
      edge = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
      while (edge + dx > 0 && leftViewIndex >= 0) {
         View child = adapter.getView(leftViewIndex, recycled.poll(), this);
         addAndMeasureChild(child, 0);
         edge -= child.getMeasuredWidth();
         leftViewIndex--;
         displayOffset -= child.getMeasuredWidth();
      }
   }

   private void removeNonVisibleItems(int dx) {
      View child = getChildAt(0);
      while (child != null && child.getRight() + dx <= 0) {
         displayOffset += child.getMeasuredWidth();
         recycled.offer(child);
         removeViewInLayout(child);
         leftViewIndex++;
         child = getChildAt(0);
      }
      child = getChildAt(getChildCount() - 1);
      while (child != null && child.getLeft() + dx >= getWidth()) {
         recycled.offer(child);
         removeViewInLayout(child);
         rightViewIndex--;
         child = getChildAt(getChildCount() - 1);
      }
   }

   private void positionItems(int dx) {
      if (getChildCount() > 0) {
         displayOffset += dx;
         int left = displayOffset;
         for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width + child.getPaddingRight();
         }
      }
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      boolean handled = super.dispatchTouchEvent(ev);
      handled |= gestureDetector.onTouchEvent(ev);
      return handled;
   }

   /** Keeps parents from taking sideways scrolls. */
   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      if (scrollDetector.onTouchEvent(ev)) {
         getParent().requestDisallowInterceptTouchEvent(true);
      }
      return super.onInterceptTouchEvent(ev);
   }

   protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      synchronized (this) {
         scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
      }
      requestLayout();
      return true;
   }

   protected boolean onDown(MotionEvent e) {
      scroller.forceFinished(true);
      return true;
   }
}
