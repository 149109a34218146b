package com.rallano.kk.lib.standout.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.rallano.kk.lib.standout.BaseWindow;
import com.rallano.kk.lib.standout.FlagUtils;
import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.constants.StandOutFlags;

/**
 * The view of a floating window on the screen: a frame holding the window's content. It moves when
 * dragged if the window is movable, and passes back keys and outside touches to its window.
 */
public class WindowView extends FrameLayout {

	public final BaseWindow window;
	public final int id;
	/** Flags from StandOutFlags. */
	public int flags;
	private final WindowManager systemWindowManager;
	private StandOutWindowParams params;
	private float lastX, lastY;
	private boolean updating;

	public WindowView(Context context, BaseWindow window, StandOutWindowParams params) {
		super(context);
		this.window = window;
		this.id = window.id;
		this.flags = window.getWindowFlags();
		this.params = params;
		this.systemWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (FlagUtils.isSet(flags, StandOutFlags.FLAG_WATCH_OUTSIDE_TOUCH)) {
			params.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		}
		window.onCreateView(this);
	}

	@Override
	public StandOutWindowParams getLayoutParams() {
		return params;
	}

	/**
	 * Applies new params to the window on the screen, kept inside the screen when FLAG_FIT_SCREEN
	 * or FLAG_ADD_FUNCTIONALITY_PREVENT_RELOCATION is set. The system window manager calls back
	 * here with the params it applies.
	 */
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
		if (layoutParams instanceof StandOutWindowParams) {
			params = (StandOutWindowParams) layoutParams;
		}
		if (updating || getParent() == null
				|| FlagUtils.isSet(flags, StandOutFlags.FLAG_MEASURE_ONLY)) {
			super.setLayoutParams(layoutParams);
			return;
		}
		if (FlagUtils.isSet(flags, StandOutFlags.FLAG_FIT_SCREEN)
				|| FlagUtils.isSet(flags, StandOutFlags.FLAG_ADD_FUNCTIONALITY_PREVENT_RELOCATION)) {
			int w = getResources().getDisplayMetrics().widthPixels;
			int h = getResources().getDisplayMetrics().heightPixels;
			params.x = Math.max(0, Math.min(params.x, w - params.width));
			params.y = Math.max(0, Math.min(params.y, h - params.height));
		}
		updating = true;
		try {
			systemWindowManager.updateViewLayout(this, params);
		} finally {
			updating = false;
		}
	}

	/** Starts a change of the window's position, applied by commit. */
	public Editor edit() {
		return new Editor();
	}

	/**
	 * A change of the window's layout params.
	 */
	public class Editor {

		private int x = params.x;
		private int y = params.y;

		public Editor setPosition(int x, int y) {
			this.x = x;
			this.y = y;
			return this;
		}

		public void commit() {
			params.x = x;
			params.y = y;
			setLayoutParams(params);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& window.onBackPressed()) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getRawX();
			lastY = ev.getRawY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_OUTSIDE:
			window.onFocusLost();
			return false;
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getRawX();
			lastY = ev.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (FlagUtils.isSet(flags, StandOutFlags.FLAG_MOVABLE)
					&& !FlagUtils.isSet(flags, StandOutFlags.FLAG_BODY_MOVE_DISABLE)) {
				params.x += (int) (ev.getRawX() - lastX);
				params.y += (int) (ev.getRawY() - lastY);
				lastX = ev.getRawX();
				lastY = ev.getRawY();
				setLayoutParams(params);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (FlagUtils.isSet(flags, StandOutFlags.FLAG_MOVABLE)) {
				window.onWindowMoved(this, null);
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
