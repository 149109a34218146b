package com.rallano.kk.lib.ui;

/**
 * Called when the number picked on a NumberWheel changes; the return value is not used.
 */
public interface OnValueChangedListener {

	boolean onValueChanged(NumberWheel wheel);
}
