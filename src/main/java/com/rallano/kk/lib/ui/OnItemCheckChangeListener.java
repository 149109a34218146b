/*
 * Callback told a position's new checked state after it changes.
 */
package com.rallano.kk.lib.ui;

public interface OnItemCheckChangeListener {

    void onItemCheckChanged(int position, boolean checked);
}
