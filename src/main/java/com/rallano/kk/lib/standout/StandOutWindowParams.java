package com.rallano.kk.lib.standout;

import android.content.Context;

/**
 * Layout params of a floating window, as StandOutLayoutParams; x or y Integer.MAX_VALUE pins the
 * window to the right or bottom edge, Integer.MIN_VALUE centres it.
 */
public class StandOutWindowParams extends StandOutLayoutParams {

	/** Default x offset of the window, set by the window that makes the params. */
	public int defaultX;

	public StandOutWindowParams(int w, int h) {
		super(w, h);
	}

	public StandOutWindowParams(Context context, int w, int h, int x, int y) {
		super(context, w, h, x, y);
	}
}
