/*
 * Single-method callback that takes one int, off, when an item is removed.
 */
package com.rallano.kk.common.ui.dslv;

public interface OnItemRemovedListener {
	void onItemRemoved(int off);
}
