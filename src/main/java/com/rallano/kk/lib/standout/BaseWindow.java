package com.rallano.kk.lib.standout;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.rallano.kk.lib.standout.ui.WindowView;

/**
 * A floating window shown by StandOutWindowManager over other apps. The manager creates it through
 * a constructor taking (StandOutWindowManager, int id) or (StandOutWindowManager, Integer id), asks
 * it for its content and layout params, and reports show, hide, focus, moves and data to it.
 */
public abstract class BaseWindow {

	public final StandOutWindowManager windowManager;
	public final Context context;
	public final int id;
	/** Whether touches on the window's content go to its list rather than moving the window. */
	protected boolean listViewEnabled;
	/** The window this window is attached to, or null. */
	protected WindowView anchorView;

	public BaseWindow(StandOutWindowManager windowManager, int id) {
		this.windowManager = windowManager;
		this.context = windowManager.getContext();
		this.id = id;
	}

	/** Fills the window's frame with its content. */
	public abstract void onCreateView(FrameLayout frameLayout);

	public abstract StandOutWindowParams createLayoutParams();

	/** Flags from StandOutFlags; 0 by default. */
	public int getWindowFlags() {
		return 0;
	}

	/** Animation played when the window shows, or null. */
	public Animation getShowAnimation() {
		return null;
	}

	/** Animation played when the window closes, or null. */
	public Animation getCloseAnimation() {
		return null;
	}

	/** Animation played when the window hides, or null. */
	public Animation getHideAnimation() {
		return null;
	}

	public boolean isListViewEnabled() {
		return listViewEnabled;
	}

	/** Called when the window shows with the data it was shown with; true cancels the show. */
	public boolean onWindowShow(WindowView window, Object data) {
		return false;
	}

	/** Called when the window is closed for good rather than hidden; true keeps it open. */
	public boolean onWindowClose(WindowView window) {
		return false;
	}

	/** Called when the window hides; true cancels the hide. */
	public boolean onWindowHide(WindowView window) {
		return false;
	}

	/** Receives data sent through StandOutWindowManager.sendData. */
	public void onMessage(int what, Object data) {
	}

	/** Returns true when the window handled the back key. */
	public boolean onBackPressed() {
		return false;
	}

	/** Called when a touch outside the window takes its focus. */
	public void onFocusLost() {
	}

	/** Called after the user dragged the window; anchor is the window it is attached to. */
	public void onWindowMoved(WindowView view, WindowView anchor) {
	}
}
