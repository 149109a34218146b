/*
 * Static helpers that build a focusable, wrap-content PopupWindow and place a popup next to an
 * anchor view, choosing the side from the anchor's screen position.
 */
package com.rallano.kk.service.floatwindow.popup;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.rallano.kk.lib.log.Logger;

/**
 * Popup辅助类
 */
public class PopupHelper {

	/** 创建一个窗口 */
	public static PopupWindow createPopupWindow(View contentView) {
		PopupWindow popupWindow =
				new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(contentView.getResources().getDrawable(android.R.drawable.editbox_dropdown_dark_frame));
		return popupWindow;
	}
	
	/** 弹出一个Popup在view水平方向的附近，垂直居中 */
	public static void showAtAnchor(PopupWindow popupWindow, View anchor, int xoff) {
		// A null anchor is logged, and the popup is not shown.
		if (anchor == null) {
			Logger.warn("the anchor view in showPopupAroundView is null!");	
			return;
		}
		
		int[] location = {0,0};
		anchor.getLocationOnScreen(location);
    	int gravity = Gravity.CENTER_VERTICAL;
    	int x = 0;
    	int y = 0;
		// 如果在左边，就显示在右边，否则反之
    	DisplayMetrics dm = new DisplayMetrics();
    	WindowManager windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
    	windowManager.getDefaultDisplay().getMetrics(dm);
    	int screenWidth = dm.widthPixels;
		// Anchors in the left half get RIGHT gravity and all others get LEFT. For example, on a
		// 1080px screen an anchor at x 200 is below 540, so it gets RIGHT. The x offset is xoff
		// either way, and y stays 0 under vertical centering.
		if (location[0] < screenWidth / 2) {
			x = xoff;
			gravity |= Gravity.RIGHT;
		} else {
			x = xoff;
			gravity |= Gravity.LEFT;
		}
		
		popupWindow.showAtLocation(anchor, gravity, x, y);
	}
	
	/** 弹出一个Popup在view右上角的附近 */
	public static void showAtAnchorOffset(PopupWindow popupWindow, View anchor, int offx, int offy) {
		if (anchor == null) {
			Logger.warn("the anchor view in showPopupAroundView is null!");	
			return;
		}
		
		int[] location = {0,0};
		anchor.getLocationOnScreen(location);
		int gravity = Gravity.TOP;
		// Only an anchor exactly at screen x 0 gets RIGHT gravity; any other position uses LEFT.
		// Both are aligned to the top with the given offsets.
		if (location[0] == 0) {
			gravity |= Gravity.RIGHT;
		} else {
			gravity |= Gravity.LEFT;
		}
		popupWindow.showAtLocation(anchor, gravity, offx, offy);
	}
}
