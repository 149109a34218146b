/*
 * Moves floating windows to screen edges and tracks whether windows sit over the close area.
 * snapToEdge pushes a window flush to the nearest of the four edges. snapAndGetState snaps only
 * sideways and returns a flag. slideToEdge leaves half a window past the left or right edge; from
 * Honeycomb on it animates through SnapUpdateListener and reports through SnapAnimationCallback. A
 * static map keyed by window id carries the close-area result from updateWindowState to
 * destroyWindowState.
 */
package com.rallano.kk.service.floatwindow.ui.helper;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.WindowManager;

import com.rallano.kk.lib.standout.BaseWindow;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.ui.WindowView;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;
import com.rallano.kk.service.floatwindow.voice.UserCloseWindow;

public class EdgeSnapper {
	/**
	 * Declared before the flags so it is initialized first. The flags come out as SNAP_NONE 1,
	 * SNAP_LEFT 2, SNAP_RIGHT 4, ANCHOR_TOP 8, ANCHOR_BOTTOM 16, SLIDE_OUT 32 and SLIDE_IN 64.
	 */
	private static int flagBitCounter = 0;
	
	// 1 << flagBitCounter++ for each flag
	public static final int SNAP_NONE = 1 << flagBitCounter++;
	public static final int SNAP_LEFT = 1 << flagBitCounter++;
	public static final int SNAP_RIGHT = 1 << flagBitCounter++;
	public static final int ANCHOR_TOP = 1 << flagBitCounter++;
	public static final int ANCHOR_BOTTOM = 1 << flagBitCounter++;
	public static final int SLIDE_OUT = 1 << flagBitCounter++;
	public static final int SLIDE_IN = 1 << flagBitCounter++;
	
	public static boolean isHorizontalSnap(int edgeState) {
		return ((SNAP_LEFT & edgeState) == SNAP_LEFT) || ((SNAP_RIGHT & edgeState) == SNAP_RIGHT);
	}
	
	// Moves the view to the nearest screen edge, stepping towards 0 when that edge is the left or top one
	public static void snapToEdge(Context context, WindowView view) {
		StandOutWindowParams params = view.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        
		int barrierX = metrics.widthPixels / 2;
		int barrierY = metrics.heightPixels / 2;
		
		int maxX = metrics.widthPixels;
		int maxY = metrics.heightPixels;
		
		int positionX = params.x;
		int positionY = params.y;
		
		// Once the window is past the middle, the distance is measured from its far side: screen
		// 1080, x 800 and width 200 give 80.
		int leftDistance = positionX > barrierX ? maxX - positionX - view.getWidth() : positionX;
		int topDistance = positionY > barrierY ? maxY - positionY - view.getHeight() : positionY;
		
		int moveAmount;
		int barrier;
		int position;
		boolean horizontal;
		
		// Ties go horizontal; a top or bottom edge is chosen only when strictly closer.
		if (leftDistance > topDistance) {
			horizontal = false;
			if (positionY > barrierY) {
				moveAmount = 10;
				barrier = maxY;
				position = positionY;
			} else {
				moveAmount = -10;
				barrier = 0;
				position = positionY;
			}
		} else {
			horizontal = true;
			if (positionX > barrierX) {
				moveAmount = 10;
				barrier = maxX;
				position = positionX;
			} else {
				moveAmount = -10;
				barrier = 0;
				position = positionX;
			}
		}
		
		// Steps of 10 are scaled by scaledDensity, so density 3 gives 30 pixels.
		int metricMoveAmount = (int) (moveAmount * metrics.scaledDensity);
		
		// Steps only while the position is above the barrier, which is the case when heading for
		// 0. Each step is committed so the window visibly slides.
		while(position > barrier) {
			if(horizontal) {
				params.x += metricMoveAmount;
				position = params.x;
			} else {
				params.y += metricMoveAmount;
				position = params.y;
			}
			view.edit().setPosition(params.x, params.y).commit();
		}
		
		if(horizontal) {
			// Lands exactly on the barrier, since the last step can overshoot below 0.
			params.x = barrier;
		} else {
			params.y = barrier;
		}
		
		view.edit().setPosition(params.x, params.y).commit();
	}
	
	public static int snapAndGetState(Context context, WindowView view, boolean animate) {
		StandOutWindowParams params = view.getLayoutParams();
		int viewWidth = params.width;
        Pair<Integer, Integer> screenSize = getScreenSize(context);
		int windowWidth = screenSize.first;
		
		int positionX = params.x;
		
		float threshold = 0.3f;
		int windowToHide = (int) (viewWidth * threshold);
		
		int moveAmount = 0;
		int edgeBarrier = 0;
		int edgeState = SNAP_NONE;
		
		// A window may stick out by up to 30% of its width before it snaps. Screen 1080 and width
		// 200 give 60: x above 820 snaps right, and x below 60 snaps left.
		if (positionX > windowWidth - viewWidth - windowToHide) {
			// Without animation, the window is placed at the screen width, wholly past the right
			// edge.
			params.x = windowWidth;
			edgeState = SNAP_RIGHT;
		} else if (positionX < windowToHide) {
			params.x = 0;
			edgeState = SNAP_LEFT;
		} 
		
		if(animate && isHorizontalSnap(edgeState) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if(edgeState == SNAP_LEFT) {
				moveAmount = Math.abs(positionX);
				edgeBarrier = SLIDE_IN;
			} else if(edgeState == SNAP_RIGHT) {
				// An animated right snap slides left by the part off screen: x 900 gives 200 - 180
				// = 20, ending at 880. An animated left snap from x -40 slides in by 40 to 0.
				moveAmount = viewWidth - (windowWidth - positionX);
				edgeBarrier = SLIDE_OUT;
			}
			// Restores the original x so the slide starts from where the window was.
			params.x = positionX;
			slideWindowNoCallback(view, edgeBarrier, moveAmount);
		} else {
			view.edit().setPosition(params.x, params.y).commit();
		}
		
		return edgeState;
	}
	
	public static void slideToEdge(Context context, WindowView view, SnapAnimationCallback dismissCallback) {
		StandOutWindowParams params = view.getLayoutParams();

		int moveAmount = 0;
		int moveEdgeBarrier = 0;
		
		int viewWidth = params.width;
        Pair<Integer, Integer> screenSize = getScreenSize(context);
		int windowWidth = screenSize.first;
		
		//窗口隐藏部分
		float threshold = 0F;
		
		//隐藏部分宽度
		int windowToHide = (int) (viewWidth * threshold);
		//窗口超过窗口宽度1/2时自动贴边
		int autoSnapThreshold = (int) (viewWidth * 0.5);
		
		
		// Fires once the right edge reaches the screen edge. Both inner cases end half a width
		// past it: with screen 1080 and width 200, x 1000 slides out 20 to 980, and x 900 slides
		// in 80 to 980.
		if (params.x >= windowWidth - viewWidth - windowToHide) {
			int xr = params.x + viewWidth;
			if(xr > windowWidth) {
				if(xr > windowWidth + autoSnapThreshold) {
					//超过自动贴边阀值
					moveAmount = xr - (windowWidth + autoSnapThreshold);
					moveEdgeBarrier = SLIDE_OUT;
				} else {
					//没有超过自动贴边阀值
					moveAmount = (windowWidth + autoSnapThreshold) - xr;
					moveEdgeBarrier = SLIDE_IN;
				}
			} else {
				moveAmount = (windowWidth + autoSnapThreshold) - xr;
				moveEdgeBarrier = SLIDE_IN;
			}
		} else if (params.x <= windowToHide) {
			if(params.x > 0) {
				moveAmount = params.x + autoSnapThreshold;
				moveEdgeBarrier = SLIDE_OUT;
			} else {
				// Both cases end at minus half the width: x -150 slides in 50 to -100, and x -40
				// slides out 60 to -100.
				if(Math.abs(params.x) > autoSnapThreshold) {
					//超过自动贴边阀值
					moveAmount = Math.abs(params.x) - autoSnapThreshold;
					moveEdgeBarrier = SLIDE_IN;
				} else {
					//没有超过自动贴边阀值
					moveAmount = autoSnapThreshold - Math.abs(params.x);
					moveEdgeBarrier = SLIDE_OUT;
				}
			}
		}
		
		// A window clear of both edges leaves the distance and direction at 0. The animated path
		// then returns without calling the callback, while the pre-Honeycomb path still calls
		// onSnapEnd.
		slideWindow(view, moveEdgeBarrier, moveAmount, dismissCallback);
	}
	
	private static void slideWindow(WindowView view, int edgeBarrier, int moveAmount, SnapAnimationCallback dismissCallback) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			slideWindowAnimated(view, edgeBarrier, moveAmount, dismissCallback);
		} else {
			StandOutWindowParams params = view.getLayoutParams();
			// SLIDE_IN moves right and anything else moves left, as in SnapUpdateListener; the
			// callback receives a null animator here.
			if(edgeBarrier == SLIDE_IN) {
				params.x += moveAmount;
			} else {
				params.x -= moveAmount;
			}
			view.edit().setPosition(params.x, params.y).commit();
			if(dismissCallback != null)
				dismissCallback.onSnapEnd(null);
		}
	}
	
	private static void slideWindowAnimated(WindowView view, int edgeBarrier, int moveAmount,
			SnapAnimationCallback dismissCallback) {
		animateWindowSlide(view, edgeBarrier, moveAmount, dismissCallback);
	}
	
	private static void slideWindowNoCallback(WindowView view, int edgeBarrier, int moveAmount) {
		animateWindowSlide(view, edgeBarrier, moveAmount, null);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	private static void animateWindowSlide(final WindowView view, int edgeBarrier, int moveAmount,
			SnapAnimationCallback dismissCallback) {
		if(moveAmount == 0 || edgeBarrier == 0)
			return;
		int startX = view.getLayoutParams().x;
		
		// Animates a distance from 0 to moveAmount over 200 ms; the listener applies it relative
		// to the x read here.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, moveAmount);
		valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new SnapUpdateListener(view, edgeBarrier, startX));
        if(dismissCallback != null) {
        	valueAnimator.addListener(new SnapAnimatorListener(dismissCallback));
        }
        valueAnimator.start();
	}
	
	public static Pair<Integer, Integer> getScreenSize(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		return new Pair<Integer, Integer>(metrics.widthPixels, metrics.heightPixels);
	}
	
	public static void centerWindowVertically(StandOutWindowManager manager, BaseWindow window) {
		if(manager.isShowing(window.getClass())) {
			WindowView view = manager.getWindow(window.id);
			StandOutWindowParams params = window.createLayoutParams();
			// Halves the default y of a fresh layout, so 400 becomes 200; the window's current
			// position is discarded.
			params.y -= params.y / 2;
			view.setLayoutParams(params);
		}
	}
	
	/**
	 * Last close-area result for each window id; a missing id reads as false.
	 */
	static SparseBooleanArray windowEnabledMap = new SparseBooleanArray();
	
	public static void updateWindowState(StandOutWindowManager manager, int windowId) {
		// The first call only shows the close window and records nothing. Later calls check the
		// close area, store the result and send it with idEnable.
		if(manager.findWindow(UserCloseWindow.class) == null) {
			manager.show(UserCloseWindow.class, null, false);
		} else {
			boolean inCloseArea = UserCloseWindow.isWindowInCloseArea(windowId, manager);
			windowEnabledMap.put(windowId, inCloseArea);
			manager.sendData(UserCloseWindow.class, AbstractFloatWindow.idEnable, inCloseArea);
		}
	}

	public static void destroyWindowState(StandOutWindowManager standOutWindowManager, BaseWindow windowToRemove) {
		int windowId = windowToRemove.id;
		if(standOutWindowManager.getWindow(windowId) != null)
			standOutWindowManager.sendData(UserCloseWindow.class, AbstractFloatWindow.idDisable, null);
		// A window last seen over the close area is moved back to its halved default position
		// before its entry is removed.
		if(windowEnabledMap.get(windowId)) {
			centerWindowVertically(standOutWindowManager, windowToRemove);
		}
		windowEnabledMap.delete(windowId);
	}

}
