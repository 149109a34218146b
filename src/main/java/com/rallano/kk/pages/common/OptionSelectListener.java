/*
 * Receives the tag index of the option button the user clicked.
 */
package com.rallano.kk.pages.common;

public interface OptionSelectListener {
	public void onSelect(int index);
}
