/*
 * Base for the app's floating windows. It defines a shared run of message ids and fades windows in
 * on show. Back presses and focus loss can return the user to the main panel, depending on two
 * flags. It places a window beside an anchor window, using an overlap in pixels read once from
 * resources. Through EdgeSnapper it snaps a showing window to a screen edge, which both moves the
 * window and reports which edge it ended on.
 */
package com.rallano.kk.service.floatwindow;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rallano.kk.R;
import com.rallano.kk.lib.standout.BaseWindow;
import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.lib.standout.ui.WindowView;
import com.rallano.kk.service.floatwindow.ui.helper.EdgeSnapper;
import com.rallano.kk.service.floatwindow.voice.PanelFloatWindow;

public abstract class AbstractFloatWindow extends BaseWindow {
	/**
	 * Starting value for the ids below. The static initializers run in order and each
	 * post-increments it, so idAttach is 835585 and idOpen, the fourteenth id, is 835598.
	 * Inserting or reordering a constant shifts every id after it.
	 */
	private static int flagIdCounter = 835585;
	
	public static final int idAttach = flagIdCounter++;
	public static final int idDetach = flagIdCounter++;
	public static final int idShowMenu = flagIdCounter++;
	
	public static final int idEnable = flagIdCounter++;
	public static final int idDisable = flagIdCounter++;
	public static final int idRefresh = flagIdCounter++;
	
	public static final int idMove = flagIdCounter++;
	public static final int idResize = flagIdCounter++;

	public static final int idCollapse = flagIdCounter++;
	public static final int idExpand = flagIdCounter++;

	public static final int idFocus = flagIdCounter++;
	public static final int idBlur = flagIdCounter++;

	public static final int idClose = flagIdCounter++;
	public static final int idOpen = flagIdCounter++;
	
	/**
	 * By default a back press returns to the main panel, but losing focus does not.
	 */
	protected boolean dismissOnTouch = true;
	protected boolean dismissOnLeave = false;
	protected final int attachPositionX;
	
	public AbstractFloatWindow(StandOutWindowManager windowManager, int id) {
		super(windowManager, id);
		// Overlap in pixels between a window and its anchor. It is read once here and used by
		// alignToAnchor.
		attachPositionX = context.getResources().getDimensionPixelOffset(
				R.dimen.float_window_attach_position_x);
	}
	
	/**
	 * Fades in on show; closing and hiding run without an animation.
	 */
	@Override
	public Animation getShowAnimation() {
		return AnimationUtils.loadAnimation(context, R.anim.fade_enter);
	}
	
	@Override
	public Animation getCloseAnimation() {
		return null;
	}
	
	@Override
	public Animation getHideAnimation() {
		return null;
	}
	
	/**
	 * Window messages, the id constants above, for windows whose onMessage takes the message
	 * hub's events; true when handled.
	 */
	public boolean handleWindowMessage(int what, Object data) {
		return false;
	}

	public void setDismissOnTouch(boolean dismissOnTouch) {
		this.dismissOnTouch = dismissOnTouch;
	}

	public void setDismissOnLeave(boolean dismissOnLeave) {
		this.dismissOnLeave = dismissOnLeave;
	}

	@Override
	public boolean isListViewEnabled() {
		return listViewEnabled;
	}
	
	@Override
	public boolean onBackPressed() {
		// Returning true consumes the back press; with dismissOnTouch off, the press is left to
		// the caller.
		if(dismissOnTouch) {
			openMainPanel();
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void onFocusLost() {
		if(dismissOnLeave) {
			openMainPanel();
		}
	}
	
	protected void openMainPanel() {
		// Hides the window classes the service lists, then shows the main panel.
		windowManager.hideAll(FloatWindowService.HIDDEN_WINDOW_CLASSES);
		windowManager.show(PanelFloatWindow.class, null, false);
	}
	
	// Places the view beside the anchor window, overlapping it by attachPositionX,
	// with both bottoms aligned
	public void alignToAnchor(WindowView view) {
		if(anchorView == null)
			return;

		StandOutWindowParams anchorWindowParams = anchorView.getLayoutParams();
		StandOutWindowParams params = view.getLayoutParams();
		// An anchor at x 0 puts the view on its right: anchor width 100 and overlap 20 give x 80.
		// Otherwise the view goes on its left: anchor x 600, anchor width 100 and view width 200
		// give 600 - 100 + 20 - 200 = 320.
		if(anchorWindowParams.x == 0)
			params.x = anchorWindowParams.x + anchorWindowParams.width - attachPositionX;
		else
			params.x = anchorWindowParams.x - anchorWindowParams.width + attachPositionX - params.width;
		int toBottom = anchorWindowParams.height;
		int toMove = params.height;
		// Aligns the bottoms: anchor y 300 and height 150 with a view 100 high give y 350.
		params.y = anchorWindowParams.y + toBottom - toMove;
		view.setLayoutParams(params);
	}
	
	public void snapWindowToEdge() {
		// Nothing moves unless a window of this class is showing; the view is then looked up by
		// this window's id.
		if(windowManager.isShowing(getClass())) {
			WindowView view = windowManager.getWindow(id);
			EdgeSnapper.snapToEdge(context, view);
		}
	}

	public int getEdgeState() {
		// Not a pure read: snapAndGetState also moves the window onto the edge it reports.
		return computeEdgeState(false);
	}
	
	public int computeEdgeState(boolean slide) {
		// Returns SNAP_NONE while hidden; otherwise slide selects the animated path in
		// EdgeSnapper.snapAndGetState.
		if(!windowManager.isShowing(getClass()))
			return EdgeSnapper.SNAP_NONE;
		
		WindowView view = windowManager.getWindow(id);
		return EdgeSnapper.snapAndGetState(context, view, slide);
	}
}
