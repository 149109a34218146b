/*
 * ViewPager that slides an external header up and down by rewriting its top margin as the user
 * drags vertically. The margin stays between 0 and -headerHeight. A move that shifts the header
 * sets intercepted, which makes the next onInterceptTouchEvent or onTouchEvent return true once.
 * On release the header snaps fully hidden or fully shown when it has moved past a threshold. All
 * of this is skipped while the focused page's list or grid is scrolled past its first item.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.log.Logger;

/**
 * 带有哪个可以上下滑动header的ViewPager
 */
public class StickHeaderViewPager extends ViewPager {
	
	/** header中的view的偏移量 */
	private int topOffset;
	/** header的高度 */
	private int headerHeight;
	/** 拦截标志 */
	private boolean intercepted;
	/** 是否输出调试日志 */
	private boolean debugLog = false;
	
	/**
	 * Raw screen coordinates from the last DOWN or the last applied MOVE; each delta is measured
	 * against them.
	 */
	private float lastY = 0;
	private float lastX = 0;
	private int deltaY;
	private int deltaX;
	private ViewGroup stickHeader;
	
	
	public StickHeaderViewPager(final Context context) {
		super(context);
		
	}

	
	public StickHeaderViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public void setStickHeaderView(final ViewGroup header){
		stickHeader = header;
		// The height is read only here. If the header is not laid out yet it is 0, and
		// dispatchTouchEvent ignores the header until this is called again.
		headerHeight = stickHeader.getHeight();
	}
	
	/**
	 * The header's layout params must be MarginLayoutParams, or the casts below fail.
	 */
	private MarginLayoutParams headerParams;

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		if (stickHeader == null || headerHeight == 0) {
			return super.dispatchTouchEvent(ev);
		}

		// 如果是listView滑过位置了，就直接不在拦截点击事件
		if (isChildScrolled()) {
			intercepted = false;
			return super.dispatchTouchEvent(ev);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			lastX = ev.getRawX();
			intercepted = false;
			break;
		case MotionEvent.ACTION_MOVE: {
			final float currentY = ev.getRawY();
			final float currentX = ev.getRawX();
			deltaY = (int) (currentY - lastY);
			deltaX = (int) (currentX - lastX);

			if (debugLog)
				Logger.debug("ACTION_MOVE: mDeltaY ="	+deltaY +"mTopMargin:"+topOffset);
			
			
			// Zero or mostly horizontal moves go straight to the pager without updating lastY or
			// lastX, so the next delta is still measured from the older point.
			if (deltaY == 0 || Math.abs(deltaY) < Math.abs(deltaX)) {
				intercepted = false;
				return super.dispatchTouchEvent(ev);
			}
			
			lastY = currentY;
			lastX = currentX;
			if (stickHeader == null || headerHeight == 0) {
				intercepted = false;
				return super.dispatchTouchEvent(ev);
			}
			headerParams = (MarginLayoutParams) stickHeader.getLayoutParams();
			// The header is already fully shown and the finger moves down, so there is nothing to
			// slide.
			if (headerParams.topMargin >= 0 && deltaY > 0) {
				intercepted = false;
				return super.dispatchTouchEvent(ev);
			}
			// Once the header is fully hidden, only a downward drag from exactly -headerHeight
			// moves it again.
			if (Math.abs(topOffset) >= headerHeight &&
					!(Math.abs(topOffset) == headerHeight && deltaY > 0)) {
				intercepted = false;
				break;
			}
			
			// With height 300: offset -100 and deltaY -50 gives -150; offset -100 and deltaY -250
			// gives -350, clamped to -300; offset -20 and deltaY +40 gives 20, reset to 0.
			topOffset += deltaY;
			if (Math.abs(topOffset) >= headerHeight) {
				topOffset = topOffset > 0 ? headerHeight	: -headerHeight;
			} else if (topOffset > 0 && deltaY > 0) {
				topOffset = 0;
			}
			headerParams.topMargin = topOffset;
			stickHeader.setLayoutParams(headerParams);
			intercepted = true;

			if (debugLog)
				Logger.debug("ACTION_MOVE: mTopMargin ="	+topOffset);
			// Returning without calling super keeps this move away from the pages.
			return true;
		}
		case MotionEvent.ACTION_CANCEL:
			intercepted = false;
			break;
		case MotionEvent.ACTION_UP: {
			if (debugLog)
				Logger.debug("ACTION_UP: mTopMargin =" + topOffset	+ ",mDeltaY=" + deltaY	+ "mDeltaX=" + deltaX);
			headerParams = (MarginLayoutParams) stickHeader.getLayoutParams();
			// The thresholds use integer division: height 300 gives 300/12*6 = 150 to hide and
			// 300/13 = 23 to show. deltaY and deltaX come from the last MOVE. Below these
			// thresholds the header stays where it was left.
			if (Math.abs(topOffset) > headerHeight/12*6 && deltaY < 0 &&topOffset < 0 
					&& Math.abs(deltaY) >= Math.abs(deltaX)) {
				topOffset = -headerHeight;
				headerParams.topMargin = topOffset;
				stickHeader.setLayoutParams(headerParams);
				
				if (debugLog)
					Logger.debug("ACTION_UP: push");
			} else if (Math.abs(topOffset) > headerHeight / 13 * 1 && deltaY > 0&& Math.abs(deltaY) >= Math.abs(deltaX)) {
				topOffset = 0;
				headerParams.topMargin = topOffset;
				stickHeader.setLayoutParams(headerParams);
		
				if (debugLog)
					Logger.debug("ACTION_UP: pull");
			}
		}
		break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * True only when the focused page's focused child is an OverScrollListViewContainer's list, or
	 * a GridView, that has focus and whose first visible position is at least 1.
	 */
	private boolean isChildScrolled() {
		boolean intercepted = false;
		View focusedChild = null;
		if (getFocusedChild() != null && getFocusedChild() instanceof ViewGroup) {

			ViewGroup rootChild = (ViewGroup) getFocusedChild();
			if (rootChild.getFocusedChild() instanceof OverScrollListViewContainer) {

				View mFocusedChild = rootChild.getFocusedChild();
				AbsListView listView = ((OverScrollListViewContainer) mFocusedChild).getOverScrollListView();
				if (listView.getFirstVisiblePosition() >= 1 && listView.hasFocus()) {
					focusedChild = listView;
				}
			} else {
				if (rootChild.getFocusedChild() instanceof GridView) {
					GridView gridView = (GridView) rootChild.getFocusedChild();
					if (gridView != null && gridView.getFirstVisiblePosition() >= 1 && gridView.hasFocus()) {
						focusedChild = gridView;
					}
				}
			}
		}
		intercepted = focusedChild != null;
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		// intercepted is one-shot here too, so only one event is swallowed per consumed move.
		if (intercepted) {
			intercepted = false;
			return true;
		} else {
			return super.onTouchEvent(ev);
		}
	}


	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		
		if (intercepted) {
			intercepted = false;
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
		
	}
	
	
}
