/*
 * Receives four size values describing a size change.
 */
package com.rallano.kk.lib.ui;

public interface OnSizeChangedListener {
	public void onSizeChanged(int w, int h, int oldw, int oldh);
}
