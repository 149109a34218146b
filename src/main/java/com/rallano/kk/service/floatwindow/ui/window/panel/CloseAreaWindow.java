package com.rallano.kk.service.floatwindow.ui.window.panel;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.ui.WindowView;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;

/**
 * The drop target at the bottom of the screen shown while a window is dragged: it turns red
 * while the window is over it, and hides when the drag ends.
 */
public class CloseAreaWindow extends AbstractFloatWindow {

	private static final int AREA_COLOR = 0x99000000;
	private static final int ACTIVE_COLOR = 0xCCE53935;

	/**
	 * The id of the close area on show, or -1 when none has been created.
	 */
	private static int shownId = -1;

	private TextView areaView;

	public CloseAreaWindow(StandOutWindowManager windowManager, Integer id) {
		super(windowManager, id);
		dismissOnTouch = false;
	}

	/**
	 * True when the center of the window lies inside the close area.
	 */
	public static boolean isWindowInCloseArea(int windowId, StandOutWindowManager manager) {
		if (shownId == -1) {
			return false;
		}
		WindowView window = manager.getWindow(windowId);
		WindowView area = manager.getWindow(shownId);
		if (window == null || area == null) {
			return false;
		}
		StandOutWindowParams w = window.getLayoutParams();
		StandOutWindowParams a = area.getLayoutParams();
		int centerX = w.x + w.width / 2;
		int centerY = w.y + w.height / 2;
		return centerX >= a.x && centerX <= a.x + a.width && centerY >= a.y && centerY <= a.y + a.height;
	}

	@Override
	public void onCreateView(FrameLayout frameLayout) {
		areaView = new TextView(context);
		areaView.setText("拖到此处关闭");
		areaView.setTextColor(Color.WHITE);
		areaView.setGravity(Gravity.CENTER);
		areaView.setBackgroundColor(AREA_COLOR);
		frameLayout.addView(areaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		shownId = id;
	}

	/**
	 * A bar across the bottom fifth of the screen.
	 */
	@Override
	public StandOutWindowParams createLayoutParams() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int height = dm.heightPixels / 5;
		return new StandOutWindowParams(context, dm.widthPixels, height, 0, dm.heightPixels - height);
	}

	/**
	 * idEnable carries whether the dragged window is over the area; idDisable ends the drag.
	 */
	@Override
	public boolean onMessage2(int what, Object data) {
		if (what == idEnable) {
			areaView.setBackgroundColor(Boolean.TRUE.equals(data) ? ACTIVE_COLOR : AREA_COLOR);
			return true;
		} else if (what == idDisable) {
			shownId = -1;
			windowManager.closeWindow(this);
			return true;
		}
		return super.onMessage2(what, data);
	}
}
