package com.rallano.kk.lib.standout.constants;

/**
 * Behaviour flags of a floating window, combined in BaseWindow.getWindowFlags() and kept in
 * WindowView.flags.
 */
public class StandOutFlags {

	/** The window can be dragged. */
	public static final int FLAG_MOVABLE = 1;
	/** Drags on the window body do not move it. */
	public static final int FLAG_BODY_MOVE_DISABLE = 1 << 1;
	/** The window is kept inside the screen. */
	public static final int FLAG_FIT_SCREEN = 1 << 2;
	/** Touches outside the window make it lose focus. */
	public static final int FLAG_WATCH_OUTSIDE_TOUCH = 1 << 3;
	/** Layout changes are measured but not applied to the screen. */
	public static final int FLAG_MEASURE_ONLY = 1 << 4;
	/** Moves that would take the window off the screen stop at its edge. */
	public static final int FLAG_ADD_FUNCTIONALITY_PREVENT_RELOCATION = 1 << 5;

	/** A plain window that loses focus when the user touches outside it. */
	public static final int FLAG_BASE = FLAG_WATCH_OUTSIDE_TOUCH;
	/** A window docked at the side of the screen, kept inside it. */
	public static final int FLAG_SIDEBAR = FLAG_FIT_SCREEN;
	/** A free window the user drags around, kept inside the screen. */
	public static final int FLOATING = FLAG_MOVABLE | FLAG_FIT_SCREEN;
}
